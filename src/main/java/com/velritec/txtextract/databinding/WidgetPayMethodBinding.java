/*
 * Binds the two LinearLayout children wx and zfb of the widget_pay_method layout, whose root is
 * also a LinearLayout. inflate creates the root, and bind looks up both IDs, throwing for the
 * first one that is absent.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

public final class WidgetPayMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout wx;

  @NonNull
  public final LinearLayout zfb;

  private WidgetPayMethodBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout wx,
      @NonNull LinearLayout zfb) {
    this.rootView = rootView;
    this.wx = wx;
    this.zfb = zfb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's root; addView below attaches it only when
    // requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.widget_pay_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPayMethodBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    // If wx is missing, zfb is never looked up and the message names wx; if only zfb is missing,
    // id has already moved on to R.id.zfb.
    missingId: {
      id = R.id.wx;
      LinearLayout wx = ViewBindings.findChildViewById(rootView, id);
      if (wx == null) {
        break missingId;
      }

      id = R.id.zfb;
      LinearLayout zfb = ViewBindings.findChildViewById(rootView, id);
      if (zfb == null) {
        break missingId;
      }

      return new WidgetPayMethodBinding((LinearLayout) rootView, wx, zfb);
    }
    // Produces a name of the form package:id/zfb, rather than the raw integer, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
