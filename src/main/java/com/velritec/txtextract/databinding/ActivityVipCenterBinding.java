/*
 * Abstract data binding for the VIP center screen. It holds final references to the layout's
 * views, plus four nested bindings: the coupon and three plan radio buttons. It also holds one
 * bindable VipCenterEntity, whose setter the concrete subclass implements so the entity's values
 * reach those views. Every static inflate and bind factory ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.activity_vip_center. When the caller gives no component,
 * they use DataBindingUtil's default component.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.velritec.txtextract.R;
import com.velritec.txtextract.entity.VipCenterEntity;
import com.velritec.txtextract.view.MyScrollView;

public abstract class ActivityVipCenterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout alipay;

  @NonNull
  public final ImageView alipaySelect;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final ImageView buyBottom;

  @NonNull
  public final TextView buyText;

  /**
   * This is a nested binding for an included layout, not a plain view. The parent drives it by
   * handing it the same VipCenterEntity during its own binding pass.
   */
  @NonNull
  public final CouponBinding coupon;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  /**
   * One of three plan bindings (forever, month, year). The subclass registers and rebinds each of
   * them alongside the coupon binding.
   */
  @NonNull
  public final RadioButtonForeverVipBinding foreverVip;

  @NonNull
  public final TextView longPriceBottom;

  @NonNull
  public final TextView longRealPriceBottom;

  @NonNull
  public final RadioButtonMonthVipBinding monthVip;

  @NonNull
  public final FrameLayout pay;

  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView toCustomerCenter;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final LinearLayout wechat;

  @NonNull
  public final ImageView wechatSelect;

  @NonNull
  public final RadioButtonYearVipBinding yearVip;

  /**
   * Holds the entity last passed to setVipCenterEntity. Only the subclass setter writes it, so it
   * stays null until a caller sets it.
   */
  @Bindable
  protected VipCenterEntity mVipCenterEntity;

  protected ActivityVipCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alipay, ImageView alipaySelect, LinearLayout back, LinearLayout bottomView,
      ImageView buyBottom, TextView buyText, CouponBinding coupon, View dot1, View dot2, View dot3,
      RadioButtonForeverVipBinding foreverVip, TextView longPriceBottom,
      TextView longRealPriceBottom, RadioButtonMonthVipBinding monthVip, FrameLayout pay,
      MyScrollView scrollView, View statusBar, TextView toCustomerCenter, ViewPager viewPager,
      LinearLayout wechat, ImageView wechatSelect, RadioButtonYearVipBinding yearVip) {
    // _localFieldCount tells the base class how many observable local fields it must track. The
    // subclass passes 4, one per included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.alipay = alipay;
    this.alipaySelect = alipaySelect;
    this.back = back;
    this.bottomView = bottomView;
    this.buyBottom = buyBottom;
    this.buyText = buyText;
    this.coupon = coupon;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.foreverVip = foreverVip;
    this.longPriceBottom = longPriceBottom;
    this.longRealPriceBottom = longRealPriceBottom;
    this.monthVip = monthVip;
    this.pay = pay;
    this.scrollView = scrollView;
    this.statusBar = statusBar;
    this.toCustomerCenter = toCustomerCenter;
    this.viewPager = viewPager;
    this.wechat = wechat;
    this.wechatSelect = wechatSelect;
    this.yearVip = yearVip;
  }

  /**
   * The implementation stores the entity, marks the binding dirty and schedules a rebind. The
   * views change on the next binding pass, not during this call.
   */
  public abstract void setVipCenterEntity(@Nullable VipCenterEntity vipCenterEntity);

  @Nullable
  public VipCenterEntity getVipCenterEntity() {
    // Returns the stored entity as is, so it is null before any set and after a null set.
    return mVipCenterEntity;
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Goes through inflateInternal with the fixed layout id. That call both inflates the layout
    // and builds the concrete binding for the result.
    return ViewDataBinding.<ActivityVipCenterBinding>inflateInternal(inflater, R.layout.activity_vip_center, null, false, component);
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, like the single-argument overload, but lets the caller choose
    // the parent and whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVipCenterBinding>inflateInternal(inflater, R.layout.activity_vip_center, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVipCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVipCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of an activity_vip_center layout, because bind
    // looks the binding up by that layout id.
    return (ActivityVipCenterBinding)bind(component, view, R.layout.activity_vip_center);
  }
}
