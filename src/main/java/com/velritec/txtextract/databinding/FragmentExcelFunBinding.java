/*
 * Wraps an inflated fragment_excel_fun layout and holds typed references to its views, so callers
 * use fields instead of searching the view tree. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each required child, fails on the first one that is
 * missing, and builds the instance through the private constructor. bind can also be called on a
 * view inflated elsewhere. All fields are final and set once, so the object never changes after it
 * is built.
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

import com.velritec.txtextract.R;

public final class FragmentExcelFunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * content is not a child view: bind fills it with the root itself, so content and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout doNotTip;

  @NonNull
  public final ImageView doNotTipSelect;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView tip1;

  private FragmentExcelFunBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout content, @NonNull LinearLayout doNotTip,
      @NonNull ImageView doNotTipSelect, @NonNull ImageView image, @NonNull TextView start,
      @NonNull TextView tip1) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.doNotTip = doNotTip;
    this.doNotTipSelect = doNotTipSelect;
    this.image = image;
    this.start = start;
    this.tip1 = tip1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExcelFunBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout width and height attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExcelFunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added by hand afterwards. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_excel_fun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExcelFunBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Before each lookup, id is set to the view being looked up. The first view not found breaks
    // out past the return, so only that view is reported and the ids after it are not checked.
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.do_not_tip;
      LinearLayout doNotTip = (LinearLayout) rootView.findViewById(id);
      if (doNotTip == null) {
        break missingId;
      }

      id = R.id.do_not_tip_select;
      ImageView doNotTipSelect = (ImageView) rootView.findViewById(id);
      if (doNotTipSelect == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = (TextView) rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = (TextView) rootView.findViewById(id);
      if (tip1 == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      return new FragmentExcelFunBinding((LinearLayout) rootView, cancel, content, doNotTip,
          doNotTipSelect, image, start, tip1);
    }
    // Resources.getResourceName turns the numeric id into its package:type/entry name, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
