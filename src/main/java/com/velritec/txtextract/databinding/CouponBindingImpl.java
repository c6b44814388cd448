/*
 * Binds the coupon layout to a VipCenterEntity and keeps its nested button binding in sync in both
 * directions. Setting the entity here marks bit 0x2, and the next executeBindings pushes it down
 * to include. A property-change listener on include copies a different entity back up through
 * setVipCenterEntity. invalidateAll, hasPendingBindings and setLifecycleOwner all forward to
 * include. The dirty bits are 0x1 for include changed, 0x2 for the entity and 0x4 for a full
 * invalidate.
 */
package com.velritec.txtextract.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velritec.txtextract.R;
import com.velritec.txtextract.entity.VipCenterEntity;

public class CouponBindingImpl extends CouponBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are seven binding slots. Slot 0 is the root, slot 1 is the frame holding the
        // included button layout, which maps to slot 2, and slots 3 to 6 come from the id table
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"button_get"},
            new int[] {2},
            new int[] {R.layout.button_get});
        sViewsWithIds = new SparseIntArray();
        // These four views carry ids but no binding tags, so mapBindings finds them by id and
        // stores each at the slot given here.
        sViewsWithIds.put(R.id.textView6, 3);
        sViewsWithIds.put(R.id.textView5, 4);
        sViewsWithIds.put(R.id.frameLayout2, 5);
        sViewsWithIds.put(R.id.down_time_text, 6);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Holds the inverse listener registered last, so setBindingInverseListener can remove it
     * before adding one again.
     */
    private InverseBindingListener mOldEventVipCenterEntity;
    // Inverse binding: copies include.vipCenterEntity back into this binding when it differs (the
    // entity this binding pushed down would otherwise come back and rebind it on every frame)
    private ViewDataBinding.PropertyChangedInverseListener includeVipCenterEntityListener = new ViewDataBinding.PropertyChangedInverseListener(4) {
        @Override
        public void onChange() {
            VipCenterEntity includeVipCenterEntity = include.getVipCenterEntity();
            // Compares references, not equals(). An equal but distinct entity coming from include
            // is still copied up and marks this binding dirty.
            if (includeVipCenterEntity != mVipCenterEntity) {
                setVipCenterEntity(includeVipCenterEntity);
            }
        }
    };
    // status bit used internally for tracking dirty values
    private long mDirtyFlags = -1L;

    public CouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, slot 0, which is include itself; its changes
        // arrive in onFieldChange.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[1]
            , (FrameLayout) bindings[5]
            , (ButtonGetBinding) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.frameLayout.setTag(null);
        // Registers include as a child, so its rebinds are driven through this binding rather than
        // scheduled on their own.
        setContainedBinding(this.include);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 triggers both the entity push (mask 0x6) and the listener setup in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        // Also resets include, so a full redo here redoes the button visibilities too.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in include counts as pending here, because include's bindings run inside
        // this binding's executeBindings.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setVipCenterEntity((VipCenterEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVipCenterEntity(@Nullable VipCenterEntity VipCenterEntity) {
        this.mVipCenterEntity = VipCenterEntity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down, so include observes with the same lifecycle as this binding.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((ButtonGetBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(ButtonGetBinding Include, int fieldId) {
        // Only a change reported for every property (BR._all) sets bit 0x1. Any single-field
        // change of include returns false.
        if (fieldId == com.velritec.txtextract.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VipCenterEntity vipCenterEntity = mVipCenterEntity;

        // Bit 0x2 (new entity) or 0x4 (full invalidate) pushes the entity to include. For example,
        // after setVipCenterEntity alone, dirtyFlags is 0x2, and 0x2 & 0x6 is nonzero, so include
        // receives the entity but the listener is not re-registered.
        if ((dirtyFlags & 0x6L) != 0) {
                this.include.setVipCenterEntity(vipCenterEntity);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Listener wiring runs only on a full invalidate, which the constructor triggers, so
            // the listener is attached from the first rebind on.
            setBindingInverseListener(include, mOldEventVipCenterEntity, includeVipCenterEntityListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mOldEventVipCenterEntity = includeVipCenterEntityListener;
        }
        // Always runs include's pending bindings last, so an entity just pushed down reaches the
        // buttons in this same pass.
        executeBindingsOn(include);
    }
}
