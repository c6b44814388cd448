/*
 * Maps the fragment_doclist view tree into a 28-slot array and assigns the slots to the parent
 * class's fields. It then keeps the layout's size expression up to date. sViewsWithIds assigns
 * slots 3 to 27 to views that have ids. Slots 0 to 2 hold three views that carry expressions: the
 * root, a LinearLayout and an ImageView. Setting size or invalidating sets bits in mDirtyFlags and
 * requests a rebind, and executeBindings later consumes the bits. When size is greater than 0,
 * slots 1 and 2 are hidden with GONE. Otherwise they are shown.
 */
package com.velritec.txtextract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritec.txtextract.R;

public class FragmentDoclistBindingImpl extends FragmentDoclistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a view id with its slot in the bindings array. Changing a slot number
        // here requires the matching index in the private constructor to change as well, or a
        // field receives the wrong view or a failing cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.vip_sign, 5);
        sViewsWithIds.put(R.id.refresh, 6);
        sViewsWithIds.put(R.id.recycle, 7);
        sViewsWithIds.put(R.id.sortView, 8);
        sViewsWithIds.put(R.id.iconSort, 9);
        sViewsWithIds.put(R.id.iconSortTxt, 10);
        sViewsWithIds.put(R.id.listSort, 11);
        sViewsWithIds.put(R.id.listSortTxt, 12);
        sViewsWithIds.put(R.id.nameSort, 13);
        sViewsWithIds.put(R.id.timeSort, 14);
        sViewsWithIds.put(R.id.content, 15);
        sViewsWithIds.put(R.id.searchView, 16);
        sViewsWithIds.put(R.id.searchEdit, 17);
        sViewsWithIds.put(R.id.searchRecycle, 18);
        sViewsWithIds.put(R.id.no_search_file, 19);
        sViewsWithIds.put(R.id.folder_add, 20);
        sViewsWithIds.put(R.id.folder_add_img, 21);
        sViewsWithIds.put(R.id.sort, 22);
        sViewsWithIds.put(R.id.sort_img, 23);
        sViewsWithIds.put(R.id.tick, 24);
        sViewsWithIds.put(R.id.tick_img, 25);
        sViewsWithIds.put(R.id.search_normal, 26);
        sViewsWithIds.put(R.id.search_normal_img, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;

    /**
     * Starts with every bit set, so a pending binding exists even before invalidateAll narrows the
     * value to 0x2.
     */
    private long mDirtyFlags = -1L;
    public FragmentDoclistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the slot count: three expression views plus the 25 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentDoclistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order. For example, content comes
        // first and reads slot 15, while vipSign comes last and reads slot 5.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[17]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags on the expression views leaves them untagged once mapping is done.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks the whole binding dirty so the first executeBindings applies the size rule even if
        // setSize is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind and bit 0x1 for a changed size. This replaces
                // any earlier bits rather than merging with them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Flags are read under the same lock that setSize and executeBindings use, so a
            // concurrent update cannot be missed in the check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the binding id of the "size" variable
        if (2 == variableId) {
            setSize((java.lang.Integer) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSize(@Nullable java.lang.Integer Size) {
        this.mSize = Size;
        synchronized(this) {
            // The bit is OR-ed in, so a size change made while a full rebind is pending keeps both
            // bits.
            mDirtyFlags |= 0x1L;
        }
        // Listeners observing this binding hear the change before the rebind runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setSize that arrives during evaluation
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int AndroidXDatabindingViewDataBindingSafeUnboxSizeInt0 = 0;
        java.lang.Integer size = mSize;
        int ViewGONEViewVISIBLE3 = 0;
        boolean androidXDatabindingViewDataBindingSafeUnboxSizeGt0 = false;

        // Mask 0x3 covers both the size bit and the full-rebind bit, so either one triggers
        // re-evaluation.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read AndroidXDatabindingViewDataBindingSafeUnbox(size)
                    AndroidXDatabindingViewDataBindingSafeUnboxSizeInt0 = androidx.databinding.ViewDataBinding.safeUnbox(size);
                    // read AndroidXDatabindingViewDataBindingSafeUnbox(size) > 0
                    androidXDatabindingViewDataBindingSafeUnboxSizeGt0 = (AndroidXDatabindingViewDataBindingSafeUnboxSizeInt0) > (0);
                // Bit 0x8 records the branch where size is positive and bit 0x4 the other branch,
                // in the local copy only.
                if((dirtyFlags & 0x3L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxSizeGt0) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read AndroidXDatabindingViewDataBindingSafeUnbox(size) > 0 ? View.GONE : View.VISIBLE
                    ViewGONEViewVISIBLE3 = ((androidXDatabindingViewDataBindingSafeUnboxSizeGt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: size 5 unboxes to 5, which is greater than 0, so both views get GONE. A
            // null size unboxes to 0, so both get VISIBLE, as does size 0 or a negative size.
            this.mboundView1.setVisibility(ViewGONEViewVISIBLE3);
            this.mboundView2.setVisibility(ViewGONEViewVISIBLE3);
        }
    }
}
