/*
 * Binds the tip fragment layout to typed fields. inflate creates the view tree without attaching
 * it, and bind then finds six required views below the root in a fixed order and builds the
 * binding. The root itself fills both rootView and content. A missing view stops bind with a
 * NullPointerException that names the first absent ID.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

public final class FragmentTypeTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Refers to the same LinearLayout as rootView and is never looked up by ID.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView doNotTipSelect;

  @NonNull
  public final LinearLayout dontTip;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is its only caller and passes only views it has already checked for null.
   */
  private FragmentTypeTipBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout content, @NonNull ImageView doNotTipSelect,
      @NonNull LinearLayout dontTip, @NonNull ImageView image, @NonNull TextView start,
      @NonNull TextView tip, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.doNotTipSelect = doNotTipSelect;
    this.dontTip = dontTip;
    this.image = image;
    this.start = start;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypeTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added with addView after
   * inflation.
   */
  @NonNull
  public static FragmentTypeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_type_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTypeTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so on a break it still holds the ID of the view that was
    // not found.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // content is the root itself, which findChildViewById would not find because it searches
      // only descendants. The cast fails with ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      // Example: if cancel is found but this view is absent, id is still R.id.do_not_tip_select
      // when the break runs, so the error names it and the remaining four views are not searched.
      id = R.id.do_not_tip_select;
      ImageView doNotTipSelect = ViewBindings.findChildViewById(rootView, id);
      if (doNotTipSelect == null) {
        break missingId;
      }

      id = R.id.dont_tip;
      LinearLayout dontTip = ViewBindings.findChildViewById(rootView, id);
      if (dontTip == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the constructor. Several neighbours share the TextView type, so
      // swapping two of them would compile but wire the wrong views.
      return new FragmentTypeTipBinding((LinearLayout) rootView, cancel, content, doNotTipSelect,
          dontTip, image, start, tip, title);
    }
    // getResourceName gives the full resource name, for example one ending in id/title, which
    // makes the error readable where a raw integer ID would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
