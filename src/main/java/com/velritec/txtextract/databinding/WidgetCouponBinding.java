/*
 * Binds the views of the widget_coupon layout, whose root is a ConstraintLayout. inflate produces
 * that root from R.layout.widget_coupon and always routes it through bind. bind finds ten child
 * views by ID in a fixed order and either builds the binding or throws for the first one that is
 * absent. Callers holding an already inflated view can call bind directly; that view must then be
 * a ConstraintLayout containing all ten IDs.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

public final class WidgetCouponBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the return type of getRoot; the cast happens once, in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by ID under the root, so it is held separately from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final TextView couponTip;

  @NonNull
  public final TextView couponsTitle;

  @NonNull
  public final TextView faceValue;

  @NonNull
  public final ImageView getCoupon;

  @NonNull
  public final ImageView gotCoupon;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView sign;

  /**
   * Reached only from bind once all ten lookups have succeeded, so no argument is null here.
   */
  private WidgetCouponBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull TextView couponTip, @NonNull TextView couponsTitle, @NonNull TextView faceValue,
      @NonNull ImageView getCoupon, @NonNull ImageView gotCoupon, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull TextView sign) {
    this.rootView = rootView;
    this.bg = bg;
    this.couponTip = couponTip;
    this.couponsTitle = couponsTitle;
    this.faceValue = faceValue;
    this.getCoupon = getCoupon;
    this.gotCoupon = gotCoupon;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.sign = sign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is always the layout's own root view. Attachment,
    // if requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCouponBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    // A break from any check below lands after this block with id naming the failed view. For
    // example, if couponTip is found but couponsTitle is not, id is R.id.couponsTitle and the
    // remaining seven views are never looked up.
    missingId: {
      id = R.id.bg;
      ConstraintLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.couponTip;
      TextView couponTip = ViewBindings.findChildViewById(rootView, id);
      if (couponTip == null) {
        break missingId;
      }

      id = R.id.couponsTitle;
      TextView couponsTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponsTitle == null) {
        break missingId;
      }

      id = R.id.faceValue;
      TextView faceValue = ViewBindings.findChildViewById(rootView, id);
      if (faceValue == null) {
        break missingId;
      }

      id = R.id.getCoupon;
      ImageView getCoupon = ViewBindings.findChildViewById(rootView, id);
      if (getCoupon == null) {
        break missingId;
      }

      id = R.id.gotCoupon;
      ImageView gotCoupon = ViewBindings.findChildViewById(rootView, id);
      if (gotCoupon == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a ConstraintLayout.
      return new WidgetCouponBinding((ConstraintLayout) rootView, bg, couponTip, couponsTitle,
          faceValue, getCoupon, gotCoupon, guideline, guideline2, guideline3, sign);
    }
    // getResourceName gives "package:type/entry", e.g. "com.velritec.txtextract:id/sign".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
