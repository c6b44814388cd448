/*
 * Pushes two bound values into the views: a user info entity and a nullable registered flag. Each
 * setter stores its value, sets a dirty bit and requests a rebind. executeBindings later copies
 * and clears the bits under the instance lock and updates only the views whose inputs changed. The
 * static table gives each plain view id its slot in the bindings array. The constructor casts
 * those slots into the typed fields of the parent class.
 */
package com.velritec.txtextract.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velritec.txtextract.R;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each listed view id to its slot in the 28-entry bindings array. Slots 0 to 3 are
        // not listed; the constructor reads slot 0 as the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 4);
        sViewsWithIds.put(R.id.my_login, 5);
        sViewsWithIds.put(R.id.vip_sign, 6);
        sViewsWithIds.put(R.id.my_name, 7);
        sViewsWithIds.put(R.id.vip_time, 8);
        sViewsWithIds.put(R.id.my_get_vip, 9);
        sViewsWithIds.put(R.id.refresh, 10);
        sViewsWithIds.put(R.id.share, 11);
        sViewsWithIds.put(R.id.imageView10, 12);
        sViewsWithIds.put(R.id.my_get_vip_cneter, 13);
        sViewsWithIds.put(R.id.imageView3, 14);
        sViewsWithIds.put(R.id.user_agreement, 15);
        sViewsWithIds.put(R.id.imageView7, 16);
        sViewsWithIds.put(R.id.privacy_policy, 17);
        sViewsWithIds.put(R.id.imageView8, 18);
        sViewsWithIds.put(R.id.user_feedback, 19);
        sViewsWithIds.put(R.id.imageView11, 20);
        sViewsWithIds.put(R.id.cancelAccount, 21);
        sViewsWithIds.put(R.id.imageView14, 22);
        sViewsWithIds.put(R.id.textView14, 23);
        sViewsWithIds.put(R.id.textView25, 24);
        sViewsWithIds.put(R.id.imageView13, 25);
        sViewsWithIds.put(R.id.bottomLine, 26);
        sViewsWithIds.put(R.id.version_name, 27);
    }
    /**
     * The root LinearLayout from slot 0. It is kept so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the length of the bindings array: one more than 27, the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are tracked, which is why
        // onFieldChange returns false. Each later argument casts one slot to the type the parent
        // declares, so a view of another type at that slot throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[26]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[17]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Tags are cleared once mapBindings has used them to find these views, and setRootTag then
        // links the root view to this binding.
        this.back.setTag(null);
        this.cancel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.myPortrait.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the all-views bit: both masks in executeBindings, 0x5 and 0x6, include
                // it. The plain assignment drops pending 0x1 and 0x2 bits, which is harmless
                // because 0x4 already covers them.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 1 match the ids each setter passes to notifyPropertyChanged. Any other id
        // returns false and the value is ignored. A value of the wrong type throws
        // ClassCastException at the cast.
        if (3 == variableId) {
            setUserInfo((com.priratra.globallibs.entity.UserInfoEntity) variable);
        }
        else if (1 == variableId) {
            setIsRegistered((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserInfo(@Nullable com.priratra.globallibs.entity.UserInfoEntity UserInfo) {
        // There is no equality check, so setting the same entity again still marks bit 0x1 and
        // requests a rebind.
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setIsRegistered(@Nullable java.lang.Boolean IsRegistered) {
        this.mIsRegistered = IsRegistered;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter that runs during this pass
        // sets its bit again and causes another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.priratra.globallibs.entity.UserInfoEntity userInfo = mUserInfo;
        java.lang.String userInfoHeadurl = null;
        java.lang.Boolean isRegistered = mIsRegistered;
        int boolOfIsRegisteredViewGONEViewVISIBLE = 0;
        boolean boolOfIsRegistered = false;

        // 0x5 is the userInfo bit 0x1 plus the all bit 0x4, so headurl is read only when one of
        // them is set. A null userInfo leaves the url null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (userInfo != null) {
                    // read userInfo.headurl
                    userInfoHeadurl = userInfo.headurl;
                }
        }
        // 0x6 is the registered bit 0x2 plus 0x4. safeUnbox treats a null Boolean as false, so for
        // null or false the negation is true and the views get GONE; only true shows them. For
        // example, setIsRegistered(true) sets 0x2, which passes 0x6 but not 0x5, so only
        // visibility is updated and the portrait is left alone.
        if ((dirtyFlags & 0x6L) != 0) {



                // read !IsRegistered
                boolOfIsRegistered = !androidx.databinding.ViewDataBinding.safeUnbox(isRegistered);
            if((dirtyFlags & 0x6L) != 0) {
                if(boolOfIsRegistered) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read !IsRegistered ? View.GONE : View.VISIBLE
                boolOfIsRegisteredViewGONEViewVISIBLE = (boolOfIsRegistered) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // back and cancel always get the same visibility value.
            this.back.setVisibility(boolOfIsRegisteredViewGONEViewVISIBLE);
            this.cancel.setVisibility(boolOfIsRegisteredViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // This still runs when userInfo is null, and passes a null url.
            com.velritec.txtextract.bindingadapter.ImageViewBindingAdapter.setImage(this.myPortrait, userInfoHeadurl, 0);
        }
    }
    // flag 0x1L: UserInfo, flag 0x2L: IsRegistered
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
