/*
 * Declares the typed view fields and the VipCenterEntity variable for the coupon layout, plus
 * static factories that inflate or bind that layout through DataBindingUtil. Subclasses supply
 * setVipCenterEntity and the binding logic; this class only stores the entity and hands out views.
 * The nested button layout is exposed as its own binding, include, rather than as a plain view.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velritec.txtextract.R;
import com.velritec.txtextract.entity.VipCenterEntity;

public abstract class CouponBinding extends ViewDataBinding {

    @NonNull
    public final TextView downTimeText;
    @NonNull
    public final ConstraintLayout frameLayout;
    @NonNull
    public final FrameLayout frameLayout2;
    /**
     * This is the binding for the nested button layout. It keeps its own VipCenterEntity and dirty
     * state, which the implementing subclass keeps in step with this one.
     */
    @NonNull
    public final ButtonGetBinding include;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    /**
     * Only the subclass setter writes this field. getVipCenterEntity returns it as is, and it is
     * null until set.
     */
    @Bindable
    protected VipCenterEntity mVipCenterEntity;

    protected CouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView downTimeText, ConstraintLayout frameLayout, FrameLayout frameLayout2,
        ButtonGetBinding include, TextView textView5, TextView textView6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downTimeText = downTimeText;
        this.frameLayout = frameLayout;
        this.frameLayout2 = frameLayout2;
        this.include = include;
        this.textView5 = textView5;
        this.textView6 = textView6;
    }

    public abstract void setVipCenterEntity(@Nullable VipCenterEntity vipCenterEntity);
    @Nullable
    public VipCenterEntity getVipCenterEntity() {
        return mVipCenterEntity;
    }

    @NonNull
    public static CouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. When root is given it supplies layout params, and
        // attachToRoot decides whether the view is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CouponBinding>inflateInternal(inflater, R.layout.coupon, root, attachToRoot, component);
    }
    @NonNull
    public static CouponBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view gets no container layout params until it is
        // added somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<CouponBinding>inflateInternal(inflater, R.layout.coupon, null, false, component);
    }
    @NonNull
    public static CouponBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CouponBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this already inflated view under R.layout.coupon and casts it
        // to CouponBinding.
        return (CouponBinding)bind(component, view, R.layout.coupon);
    }
}
