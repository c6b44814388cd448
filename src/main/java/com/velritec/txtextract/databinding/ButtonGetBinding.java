/*
 * Abstract data binding for a coupon-get button layout. It holds two image buttons, their
 * FrameLayout container and a bindable VipCenterEntity, whose setter the concrete subclass
 * implements. Every static inflate and bind factory ends in ViewDataBinding's inflateInternal or
 * bind with R.layout.button_get, using DataBindingUtil's default component when none is given.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velritec.txtextract.R;
import com.velritec.txtextract.entity.VipCenterEntity;

public abstract class ButtonGetBinding extends ViewDataBinding {
  /**
   * The two image buttons sit in the getCoupon frame. Any switching between them is up to the
   * concrete binding's expressions.
   */
  @NonNull
  public final ImageButton buttonGetUnpressed;

  @NonNull
  public final ImageButton buttonGot;

  @NonNull
  public final FrameLayout getCoupon;

  /**
   * Written only by the subclass setter, so it stays null until an entity is set.
   */
  @Bindable
  protected VipCenterEntity mVipCenterEntity;

  protected ButtonGetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonGetUnpressed, ImageButton buttonGot, FrameLayout getCoupon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGetUnpressed = buttonGetUnpressed;
    this.buttonGot = buttonGot;
    this.getCoupon = getCoupon;
  }

  /**
   * Implemented by the concrete binding, which decides how the entity's values reach the buttons.
   */
  public abstract void setVipCenterEntity(@Nullable VipCenterEntity vipCenterEntity);

  @Nullable
  public VipCenterEntity getVipCenterEntity() {
    return mVipCenterEntity;
  }

  @NonNull
  public static ButtonGetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent or attachment, passing the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ButtonGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates button_get and returns the matching concrete binding for the new
    // root.
    return ViewDataBinding.<ButtonGetBinding>inflateInternal(inflater, R.layout.button_get, null, false, component);
  }

  @NonNull
  public static ButtonGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ButtonGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies layout params, and attachToRoot decides whether the root is added to it.
    return ViewDataBinding.<ButtonGetBinding>inflateInternal(inflater, R.layout.button_get, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonGetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ButtonGetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a button_get layout, since the lookup is
    // keyed by that layout id.
    return (ButtonGetBinding)bind(component, view, R.layout.button_get);
  }
}
