/*
 * Drives the visibility of two image buttons in a frame from one VipCenterEntity. Setting the
 * entity marks a dirty bit and schedules a rebind, and executeBindings later reads isGetCoupon and
 * shows exactly one of the two buttons. Dirty bits live in mDirtyFlags under the object lock, so
 * setters and the rebind pass agree on what changed. Bit 0x1 means the entity changed, and 0x2
 * means everything must be redone.
 */
package com.velritec.txtextract.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velritec.txtextract.entity.VipCenterEntity;

public class ButtonGetBindingImpl extends ButtonGetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, mapBindings finds all three views through
        // their layout tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // status bit used internally for tracking dirty values
    private long mDirtyFlags = -1L;

    public ButtonGetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an array of three views, matching the casts in the private
        // constructor: index 0 is the root frame, and 1 and 2 are the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ButtonGetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[2]
            , (FrameLayout) bindings[0]
            );

        // Clears the binding tags that mapBindings used to find these views, now that the views
        // are held in fields.
        this.buttonGetUnpressed.setTag(null);
        this.buttonGot.setTag(null);
        this.getCoupon.setTag(null);
        setRootTag(root);
        // Seeds mDirtyFlags with 0x2, so the first rebind fills both visibilities even if no
        // entity is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 already falls inside the 0x3 mask that
                // executeBindings tests, so a pending 0x1 bit adds nothing.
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
        // Only variable id 4 is accepted, the same id that notifyPropertyChanged reports below.
        // Any other id returns false and leaves the binding unchanged.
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
            // Bit 0x1 marks the entity as changed. A null entity is allowed and later shows the
            // get button, because isGetCoupon then stays false.
            mDirtyFlags |= 0x1L;
        }
        // Notifies under the same id that setVariable accepts, then asks for a rebind. The rebind
        // reads the field later, so two sets before it runs apply only the last entity.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares zero observed local fields, so there is never a field change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setter running during this pass
            // then sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VipCenterEntity vipCenterEntity = mVipCenterEntity;
        boolean vipCenterEntityGetCoupon = false;
        int buttonGetUnpressedVisibility = 0;
        int buttonGotVisibility = 0;

        // Either bit (entity changed or full invalidate) recomputes. For example, dirtyFlags 0x1
        // with isGetCoupon true gives GONE for the get button and VISIBLE for the got button.
        if ((dirtyFlags & 0x3L) != 0) {
                if (vipCenterEntity != null) {
                    // read vipCenterEntity.getCoupon
                    vipCenterEntityGetCoupon = vipCenterEntity.isGetCoupon();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(vipCenterEntityGetCoupon) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // once the coupon is taken, the "got" button replaces the "get" one
                if(vipCenterEntityGetCoupon) {
                    buttonGetUnpressedVisibility = View.GONE;
                    buttonGotVisibility = View.VISIBLE;
                } else {
                    buttonGetUnpressedVisibility = View.VISIBLE;
                    buttonGotVisibility = View.GONE;
                }
        }
        // When neither bit is set, the buttons keep their previous visibility instead of being
        // reset to the zero defaults above.
        if ((dirtyFlags & 0x3L) != 0) {
            this.buttonGetUnpressed.setVisibility(buttonGetUnpressedVisibility);
            this.buttonGot.setVisibility(buttonGotVisibility);
        }
    }
}
