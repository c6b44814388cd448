/*
 * Binds the VIP fragment layout. It holds direct references to its simple views and separate
 * nested bindings for five included layouts. inflate builds the tree unattached and passes the
 * root to bind. bind checks seventeen IDs in order, wraps each included root in its binding type,
 * and returns an object whose fields are all non-null. The three WidgetVipOptionBinding fields are
 * distinct instances, each bound to a different included root view. A missing ID stops bind with
 * an exception naming it.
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
import com.velritec.txtextract.ui.component.MyScrollView;
import com.youth.banner.Banner;

public final class FragmentVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field, this is assigned once in the constructor and never null afterwards.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView bottomBtnPay;

  @NonNull
  public final TextView bottomOriginalPrice;

  @NonNull
  public final LinearLayout bottomPay;

  @NonNull
  public final TextView bottomPrice;

  @NonNull
  public final TextView bottomRmbSymbol;

  @NonNull
  public final TextView btnPay;

  /**
   * A binding for the included coupon layout; its children are reached through this object, not
   * through this class.
   */
  @NonNull
  public final WidgetCouponBinding coupon;

  @NonNull
  public final TextView customServiceLabel;

  @NonNull
  public final TextView customServiceLabelBottom;

  @NonNull
  public final TextView feedback;

  /**
   * Shares its type with monthVip and yearVip. Callers choose an option by field, and each field
   * is backed by its own included root.
   */
  @NonNull
  public final WidgetVipOptionBinding lifetimeVip;

  @NonNull
  public final WidgetVipOptionBinding monthVip;

  /**
   * A nested binding for the included pay-method layout, built from the view found under
   * R.id.payMethod.
   */
  @NonNull
  public final WidgetPayMethodBinding payMethod;

  /**
   * Typed as MyScrollView, so callers can use that class's methods without a cast.
   */
  @NonNull
  public final MyScrollView scroll;

  @NonNull
  public final WidgetVipOptionBinding yearVip;

  /**
   * Private, with eighteen parameters whose order must match the call in bind. Several neighbours
   * share a type, such as TextView or WidgetVipOptionBinding, so swapping two would compile yet
   * wire the wrong view.
   */
  private FragmentVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Banner banner, @NonNull TextView bottomBtnPay, @NonNull TextView bottomOriginalPrice,
      @NonNull LinearLayout bottomPay, @NonNull TextView bottomPrice,
      @NonNull TextView bottomRmbSymbol, @NonNull TextView btnPay, @NonNull WidgetCouponBinding coupon,
      @NonNull TextView customServiceLabel, @NonNull TextView customServiceLabelBottom,
      @NonNull TextView feedback, @NonNull WidgetVipOptionBinding lifetimeVip,
      @NonNull WidgetVipOptionBinding monthVip, @NonNull WidgetPayMethodBinding payMethod,
      @NonNull MyScrollView scroll, @NonNull WidgetVipOptionBinding yearVip) {
    this.rootView = rootView;
    this.back = back;
    this.banner = banner;
    this.bottomBtnPay = bottomBtnPay;
    this.bottomOriginalPrice = bottomOriginalPrice;
    this.bottomPay = bottomPay;
    this.bottomPrice = bottomPrice;
    this.bottomRmbSymbol = bottomRmbSymbol;
    this.btnPay = btnPay;
    this.coupon = coupon;
    this.customServiceLabel = customServiceLabel;
    this.customServiceLabelBottom = customServiceLabelBottom;
    this.feedback = feedback;
    this.lifetimeVip = lifetimeVip;
    this.monthVip = monthVip;
    this.payMethod = payMethod;
    this.scroll = scroll;
    this.yearVip = yearVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is inflated detached and then
   * added with addView.
   */
  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates the seventeen required IDs in order. Plain views are stored as found, and each
   * included layout root is wrapped in its nested binding before construction.
   */
  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its ID in id first, so a break leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.banner;
      // The lookup works for any View subclass; the variable's type decides the cast, so a view of
      // another class with this ID throws ClassCastException here.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottom_btn_pay;
      TextView bottomBtnPay = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnPay == null) {
        break missingId;
      }

      id = R.id.bottom_original_price;
      TextView bottomOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (bottomOriginalPrice == null) {
        break missingId;
      }

      id = R.id.bottom_pay;
      LinearLayout bottomPay = ViewBindings.findChildViewById(rootView, id);
      if (bottomPay == null) {
        break missingId;
      }

      id = R.id.bottom_price;
      TextView bottomPrice = ViewBindings.findChildViewById(rootView, id);
      if (bottomPrice == null) {
        break missingId;
      }

      id = R.id.bottom_rmb_symbol;
      TextView bottomRmbSymbol = ViewBindings.findChildViewById(rootView, id);
      if (bottomRmbSymbol == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.coupon;
      // The included layout is fetched as a plain View, because its nested binding needs only the
      // included root.
      View coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }
      // Anything WidgetCouponBinding.bind throws is not caught here and leaves this method
      // directly.
      WidgetCouponBinding binding_coupon = WidgetCouponBinding.bind(coupon);

      id = R.id.customServiceLabel;
      TextView customServiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (customServiceLabel == null) {
        break missingId;
      }

      id = R.id.customServiceLabelBottom;
      TextView customServiceLabelBottom = ViewBindings.findChildViewById(rootView, id);
      if (customServiceLabelBottom == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.lifetimeVip;
      // lifetimeVip, monthVip and yearVip each look up their own ID and are bound separately, so
      // the three option bindings wrap different views.
      View lifetimeVip = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeVip == null) {
        break missingId;
      }
      WidgetVipOptionBinding binding_lifetimeVip = WidgetVipOptionBinding.bind(lifetimeVip);

      id = R.id.monthVip;
      View monthVip = ViewBindings.findChildViewById(rootView, id);
      if (monthVip == null) {
        break missingId;
      }
      WidgetVipOptionBinding binding_monthVip = WidgetVipOptionBinding.bind(monthVip);

      id = R.id.payMethod;
      View payMethod = ViewBindings.findChildViewById(rootView, id);
      if (payMethod == null) {
        break missingId;
      }
      WidgetPayMethodBinding binding_payMethod = WidgetPayMethodBinding.bind(payMethod);

      id = R.id.scroll;
      MyScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.yearVip;
      View yearVip = ViewBindings.findChildViewById(rootView, id);
      if (yearVip == null) {
        break missingId;
      }
      WidgetVipOptionBinding binding_yearVip = WidgetVipOptionBinding.bind(yearVip);

      // The root cast requires a LinearLayout, and the arguments must follow the constructor's
      // order exactly.
      return new FragmentVipBinding((LinearLayout) rootView, back, banner, bottomBtnPay,
          bottomOriginalPrice, bottomPay, bottomPrice, bottomRmbSymbol, btnPay, binding_coupon,
          customServiceLabel, customServiceLabelBottom, feedback, binding_lifetimeVip,
          binding_monthVip, binding_payMethod, scroll, binding_yearVip);
    }
    // Example: if every view up to feedback exists but lifetimeVip does not, id is
    // R.id.lifetimeVip here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
