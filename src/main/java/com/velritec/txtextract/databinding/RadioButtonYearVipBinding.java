/*
 * Abstract data-binding class for the yearly VIP radio button layout. It holds the root
 * LinearLayout, three TextViews and the bound VipCenterEntity, and leaves setVipCenterEntity and
 * the bind pass to the generated subclass. Every inflate and bind overload goes through
 * ViewDataBinding.inflateInternal or bind with R.layout.radio_button_year_vip, using
 * DataBindingUtil's default component when none is given.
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

public abstract class RadioButtonYearVipBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout radioButtonYearVip;

  @NonNull
  public final TextView yearOneDay;

  @NonNull
  public final TextView yearPrice;

  @NonNull
  public final TextView yearRealPrice;

  @Bindable
  protected VipCenterEntity mVipCenterEntity;

  protected RadioButtonYearVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout radioButtonYearVip, TextView yearOneDay, TextView yearPrice,
      TextView yearRealPrice) {
    // The subclass passes 0 as _localFieldCount because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButtonYearVip = radioButtonYearVip;
    this.yearOneDay = yearOneDay;
    this.yearPrice = yearPrice;
    this.yearRealPrice = yearRealPrice;
  }

  public abstract void setVipCenterEntity(@Nullable VipCenterEntity vipCenterEntity);

  @Nullable
  public VipCenterEntity getVipCenterEntity() {
    return mVipCenterEntity;
  }

  @NonNull
  public static RadioButtonYearVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonYearVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<RadioButtonYearVipBinding>inflateInternal(inflater, R.layout.radio_button_year_vip, root, attachToRoot, component);
  }

  @NonNull
  public static RadioButtonYearVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonYearVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached and has no parent layout parameters.
    return ViewDataBinding.<RadioButtonYearVipBinding>inflateInternal(inflater, R.layout.radio_button_year_vip, null, false, component);
  }

  public static RadioButtonYearVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RadioButtonYearVipBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from radio_button_year_vip and casts the result to this type.
    return (RadioButtonYearVipBinding)bind(component, view, R.layout.radio_button_year_vip);
  }
}
