/*
 * Generated binding that fills the yearly VIP radio button from a VipCenterEntity.
 * setVipCenterEntity sets dirty flag 0x1 and invalidateAll sets 0x2, and both request a rebind.
 * The rebind runs executeBindings, which reads and clears the flags under the instance lock. It
 * then reads three price strings from the entity, formats them and writes them into the per-day,
 * original-price and real-price TextViews.
 */
package com.velritec.txtextract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RadioButtonYearVipBindingImpl extends RadioButtonYearVipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All four bindings entries come from the layout's binding tags; no view is found by id.
        sViewsWithIds = null;
    }

    public RadioButtonYearVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RadioButtonYearVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root layout, 1 the per-day text, 3 the original-price text and 2 the
        // real-price text, in the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.radioButtonYearVip.setTag(null);
        this.yearOneDay.setTag(null);
        this.yearPrice.setTag(null);
        this.yearRealPrice.setTag(null);
        // Links this binding to the root view so the binding can later be found from that view.
        setRootTag(root);
        // Forces a first bind pass, so the texts are filled even if no entity is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x2 instead of ORing it, which is still inside the 0x3 mask checked
                // by executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the vipCenterEntity variable
        if (4 == variableId) {
            setVipCenterEntity((com.velritec.txtextract.entity.VipCenterEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVipCenterEntity(@Nullable com.velritec.txtextract.entity.VipCenterEntity VipCenterEntity) {
        this.mVipCenterEntity = VipCenterEntity;
        synchronized(this) {
            // The flag is set on every call, even with an unchanged entity, so each call schedules
            // a bind pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing in one locked step lets a setter call made during this pass
            // schedule its own pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // vipCenterEntity.yearVipPrice
        java.lang.String vipCenterEntityYearVipPrice = null;
        java.lang.String yearOneDayText = null;
        // vipCenterEntity
        com.velritec.txtextract.entity.VipCenterEntity vipCenterEntity = mVipCenterEntity;
        // vipCenterEntity.yearPrealPrice
        java.lang.String vipCenterEntityYearPrealPrice = null;
        java.lang.String vipCenterEntityYearOneDayPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entity all three strings stay null, and concatenation shows them as
                // text, for example "原价¥null" and "null/天".
                if (vipCenterEntity != null) {
                    // read vipCenterEntity.yearVipPrice
                    vipCenterEntityYearVipPrice = vipCenterEntity.getYearVipPrice();
                    // read vipCenterEntity.yearPrealPrice
                    vipCenterEntityYearPrealPrice = vipCenterEntity.getYearPrealPrice();
                    // read vipCenterEntity.yearOneDayPrice
                    vipCenterEntityYearOneDayPrice = vipCenterEntity.getYearOneDayPrice();
                }


                // read ("原价¥" + vipCenterEntityYearVipPrice)
                vipCenterEntityYearVipPrice = ("原价¥" + vipCenterEntityYearVipPrice);
                // read ("¥" + vipCenterEntityYearPrealPrice)
                vipCenterEntityYearPrealPrice = ("¥" + vipCenterEntityYearPrealPrice);
                // read (vipCenterEntityYearOneDayPrice + "/天")
                yearOneDayText = (vipCenterEntityYearOneDayPrice + "/天");
        }
        // The texts are written only when a flag in the 0x3 mask is set. For example,
        // yearOneDayPrice "0.5" shows "0.5/天" in yearOneDay, and yearPrealPrice "168" shows "¥168"
        // in yearRealPrice.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearOneDay, yearOneDayText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearPrice, vipCenterEntityYearVipPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearRealPrice, vipCenterEntityYearPrealPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vipCenterEntity
        flag 1 (0x2L): null
    flag mapping end*/
}
