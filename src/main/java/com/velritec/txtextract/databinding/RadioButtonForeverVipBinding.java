/*
 * Abstract data-binding base for the radio_button_forever_vip layout. It holds four typed views
 * and a bindable VipCenterEntity, and leaves the setter to a concrete subclass. Every inflate and
 * bind overload resolves to the same layout id, through inflateInternal or the ViewDataBinding
 * bind lookup, and casts the result to this type. getVipCenterEntity only reads the protected
 * field; it starts out null.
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

public abstract class RadioButtonForeverVipBinding extends ViewDataBinding {
  @NonNull
  public final TextView longPrice;

  @NonNull
  public final TextView longRealPrice;

  @NonNull
  public final TextView overflow;

  @NonNull
  public final LinearLayout radioButtonForeverVip;

  @Bindable
  protected VipCenterEntity mVipCenterEntity;

  protected RadioButtonForeverVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView longPrice, TextView longRealPrice, TextView overflow,
      LinearLayout radioButtonForeverVip) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.longPrice = longPrice;
    this.longRealPrice = longRealPrice;
    this.overflow = overflow;
    this.radioButtonForeverVip = radioButtonForeverVip;
  }

  public abstract void setVipCenterEntity(@Nullable VipCenterEntity vipCenterEntity);

  @Nullable
  public VipCenterEntity getVipCenterEntity() {
    return mVipCenterEntity;
  }

  @NonNull
  public static RadioButtonForeverVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads that take no component pass DataBindingUtil's default component, which is null
    // unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonForeverVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding. When attachToRoot is true, root
    // must be non-null.
    return ViewDataBinding.<RadioButtonForeverVipBinding>inflateInternal(inflater, R.layout.radio_button_forever_vip, root, attachToRoot, component);
  }

  @NonNull
  public static RadioButtonForeverVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadioButtonForeverVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached with no parent, so the caller adds the view wherever it is needed.
    return ViewDataBinding.<RadioButtonForeverVipBinding>inflateInternal(inflater, R.layout.radio_button_forever_vip, null, false, component);
  }

  public static RadioButtonForeverVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RadioButtonForeverVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout id, so the view must come from radio_button_forever_vip
    // for the cast to this type to succeed.
    return (RadioButtonForeverVipBinding)bind(component, view, R.layout.radio_button_forever_vip);
  }
}
