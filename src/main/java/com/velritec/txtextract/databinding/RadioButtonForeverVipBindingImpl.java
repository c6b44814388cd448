/*
 * Binds a VipCenterEntity to the forever VIP radio button layout. setVipCenterEntity stores the
 * entity and sets dirty flag 0x1, and invalidateAll sets flag 0x2; both then request a rebind,
 * which later runs executeBindings. executeBindings reads and clears mDirtyFlags under the
 * instance lock, reads two price strings from the entity, puts a currency prefix on each and
 * writes them into the two price TextViews. mDirtyFlags is the state the setters share with the
 * bind pass, so every read and write of it is synchronized.
 */
package com.velritec.txtextract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritec.txtextract.R;

public class RadioButtonForeverVipBindingImpl extends RadioButtonForeverVipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only R.id.overflow is found by its id, and it is stored at index 3 of the bindings
        // array; mapBindings fills the other indices from the layout's own tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.overflow, 3);
    }

    public RadioButtonForeverVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into an array of 4 views, and the private
        // constructor passes them to the base constructor in that constructor's parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RadioButtonForeverVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.longPrice.setTag(null);
        this.longRealPrice.setTag(null);
        this.radioButtonForeverVip.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first bind pass fills both texts even if no entity has
        // been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only 0x2 is left set; executeBindings tests the
                // mask 0x3, so this still forces a full pass.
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
            // The OR keeps a pending 0x2 flag. The flag is set even when the same entity is passed
            // again, so each call leads to a rebind.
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
            // Copying and zeroing in one locked step means a setter call made during this pass
            // sets a fresh flag and gets its own pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String longPriceText = null;
        // vipCenterEntity
        com.velritec.txtextract.entity.VipCenterEntity vipCenterEntity = mVipCenterEntity;
        // vipCenterEntity.longPrice
        java.lang.String vipCenterEntityLongPrice = null;
        java.lang.String vipCenterEntityLongPrealPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entity both strings stay null, and Java string concatenation turns
                // them into the text null, so the views show "原价¥null" and "¥null".
                if (vipCenterEntity != null) {
                    // read vipCenterEntity.longPrice
                    vipCenterEntityLongPrice = vipCenterEntity.getLongPrice();
                    // read vipCenterEntity.longPrealPrice
                    vipCenterEntityLongPrealPrice = vipCenterEntity.getLongPrealPrice();
                }


                // read ("原价¥" + vipCenterEntityLongPrice)
                longPriceText = ("原价¥" + vipCenterEntityLongPrice);
                // read ("¥" + vipCenterEntityLongPrealPrice)
                vipCenterEntityLongPrealPrice = ("¥" + vipCenterEntityLongPrealPrice);
        }
        // One mask gates both writes, so any dirty flag refreshes both texts. For example,
        // longPrice "98" and longPrealPrice "68" give "原价¥98" in longPrice and "¥68" in
        // longRealPrice.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.longPrice, longPriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.longRealPrice, vipCenterEntityLongPrealPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vipCenterEntity
        flag 1 (0x2L): null
    flag mapping end*/
}
