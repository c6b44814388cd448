/*
 * Abstract data-binding class for the monthly VIP radio button layout. It holds the layout's three
 * TextViews, its root LinearLayout and the bound VipCenterEntity, while the generated subclass
 * supplies setVipCenterEntity and the bind pass. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.radio_button_month_vip, and the overloads
 * without a component pass DataBindingUtil's default component.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velritec.txtextract.R;
import com.velritec.txtextract.entity.VipCenterEntity;

public abstract class RadioButtonMonthVipBinding extends ViewDataBinding {
  @NonNull
  public final TextView monthOneDay;

  @NonNull
  public final TextView monthPrice;

  @NonNull
  public final TextView monthRealPrice;

  @NonNull
  public final LinearLayout radioButtonMonthVip;

  @Bindable
  protected VipCenterEntity mVipCenterEntity;

  protected RadioButtonMonthVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView monthOneDay, TextView monthPrice, TextView monthRealPrice,
      LinearLayout radioButtonMonthVip) {
    // _localFieldCount is the number of observable fields the binding listens to; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.monthOneDay = monthOneDay;
    this.monthPrice = monthPrice;
    this.monthRealPrice = monthRealPrice;
    this.radioButtonMonthVip = radioButtonMonthVip;
  }

  public abstract void setVipCenterEntity(@Nullable VipCenterEntity vipCenterEntity);

  @Nullable
  public VipCenterEntity getVipCenterEntity() {
    return mVipCenterEntity;
  }

  @NonNull
  public static RadioButtonMonthVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonMonthVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<RadioButtonMonthVipBinding>inflateInternal(inflater, R.layout.radio_button_month_vip, root, attachToRoot, component);
  }

  @NonNull
  public static RadioButtonMonthVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonMonthVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached and gets no parent layout parameters.
    return ViewDataBinding.<RadioButtonMonthVipBinding>inflateInternal(inflater, R.layout.radio_button_month_vip, null, false, component);
  }

  public static RadioButtonMonthVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RadioButtonMonthVipBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from radio_button_month_vip and casts the result to
    // this type.
    return (RadioButtonMonthVipBinding)bind(component, view, R.layout.radio_button_month_vip);
  }
}
