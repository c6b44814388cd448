/*
 * Binds eight child views of the fragment_doc layout, including the TextViews tabNew and tabOld
 * and a ViewPager2, to typed fields. Either inflate overload inflates the layout and passes the
 * root to bind, which checks each id in field order and only then calls the private constructor. A
 * missing id ends in a NullPointerException naming it. Once built, each field keeps pointing at
 * the same view for the binding's lifetime.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.velritec.txtextract.R;

public final class FragmentDocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView export;

  /**
   * Declared as FrameLayout, unlike export which is a TextView, so it has no text methods of its
   * own.
   */
  @NonNull
  public final FrameLayout save;

  @NonNull
  public final TextView tabNew;

  @NonNull
  public final TextView tabOld;

  @NonNull
  public final TextView title;

  /**
   * Only the pager reference is stored; no adapter is set on it here.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView vipIcon;

  /**
   * Stores each argument unchanged; four parameters are TextView, so reordering export, tabNew,
   * tabOld or title at the call in bind would compile yet mis-wire them.
   */
  private FragmentDocBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView export, @NonNull FrameLayout save, @NonNull TextView tabNew,
      @NonNull TextView tabOld, @NonNull TextView title, @NonNull ViewPager2 viewPager,
      @NonNull ImageView vipIcon) {
    this.rootView = rootView;
    this.back = back;
    this.export = export;
    this.save = save;
    this.tabNew = tabNew;
    this.tabOld = tabOld;
    this.title = title;
    this.viewPager = viewPager;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root, not the parent, is returned and bound; the flag below
    // adds it by hand, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in field order; e.g. if both tab_old and title are missing, only tab_old is
    // reported because its break comes first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.export;
      TextView export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.save;
      FrameLayout save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tab_new;
      TextView tabNew = ViewBindings.findChildViewById(rootView, id);
      if (tabNew == null) {
        break missingId;
      }

      id = R.id.tab_old;
      TextView tabOld = ViewBindings.findChildViewById(rootView, id);
      if (tabOld == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentDocBinding((LinearLayout) rootView, back, export, save, tabNew, tabOld,
          title, viewPager, vipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
