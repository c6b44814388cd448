/*
 * Holds typed references to the views of the dialog_google_vip layout: a close image, month and
 * year pay controls with the year's label, and a watch-ad control. inflate builds the layout
 * through a LayoutInflater, optionally adds it to a parent, and passes the root to bind. bind
 * checks that every child exists before building the binding, and otherwise throws with the
 * missing id's name.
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

import com.velritec.txtextract.R;

/**
 * Typed references to the views of dialog_google_vip. The root must be a LinearLayout.
 */
public final class DialogGoogleVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView monthPay;

  @NonNull
  public final TextView watchAD;

  @NonNull
  public final FrameLayout yearPay;

  @NonNull
  public final TextView yearPayText;

  private DialogGoogleVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView monthPay, @NonNull TextView watchAD, @NonNull FrameLayout yearPay,
      @NonNull TextView yearPayText) {
    this.rootView = rootView;
    this.close = close;
    this.monthPay = monthPay;
    this.watchAD = watchAD;
    this.yearPay = yearPay;
    this.yearPayText = yearPayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoogleVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoogleVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so the returned view is the layout's root
    // and not the parent. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_google_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoogleVipBinding bind(@NonNull View rootView) {
    // Only the first missing id in field order is reported.
    int id;
    // Before each lookup, id is set to the id being sought. A break therefore leaves the exact
    // failing id for the message after the block.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.monthPay;
      TextView monthPay = ViewBindings.findChildViewById(rootView, id);
      if (monthPay == null) {
        break missingId;
      }

      id = R.id.watchAD;
      TextView watchAD = ViewBindings.findChildViewById(rootView, id);
      if (watchAD == null) {
        break missingId;
      }

      id = R.id.yearPay;
      FrameLayout yearPay = ViewBindings.findChildViewById(rootView, id);
      if (yearPay == null) {
        break missingId;
      }

      id = R.id.yearPayText;
      TextView yearPayText = ViewBindings.findChildViewById(rootView, id);
      if (yearPayText == null) {
        break missingId;
      }

      // The root cast happens only after all five children are found. A non-LinearLayout root
      // throws ClassCastException here.
      return new DialogGoogleVipBinding((LinearLayout) rootView, close, monthPay, watchAD,
          yearPay, yearPayText);
    }
    // The numeric id is resolved to its full resource name, for example
    // com.velritec.txtextract:id/close, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
