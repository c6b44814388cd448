/*
 * Concrete binding for the VIP center screen, turning a VipCenterEntity into the buy label, the
 * selected-plan summary and the real-price text. It also forwards the entity to the coupon and the
 * three plan radio-button bindings. A setter or invalidateAll sets bits in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits, recomputes the texts when
 * bit 0x10 or 0x20 is set, and then runs each child binding. Changes inside the four children
 * arrive through onFieldChange and are recorded as their own bits.
 */
package com.velritec.txtextract.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velritec.txtextract.R;

public class ActivityVipCenterBindingImpl extends ActivityVipCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 25 slots match the count given to mapBindings. Index 1 holds the coupon include in
        // slot 6. Index 2 holds the forever, year and month includes in slots 7, 8 and 9, the same
        // slots the constructor casts to those child bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(1, 
            new String[] {"coupon"},
            new int[] {6},
            new int[] {R.layout.coupon});
        sIncludes.setIncludes(2, 
            new String[] {"radio_button_forever_vip", "radio_button_year_vip", "radio_button_month_vip"},
            new int[] {7, 8, 9},
            new int[] {R.layout.radio_button_forever_vip,
                R.layout.radio_button_year_vip,
                R.layout.radio_button_month_vip});
        // Views that carry an id but no binding expression are put in slots 10 to 24, so the
        // constructor can pick them out by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 10);
        sViewsWithIds.put(R.id.back, 11);
        sViewsWithIds.put(R.id.scrollView, 12);
        sViewsWithIds.put(R.id.viewPager, 13);
        sViewsWithIds.put(R.id.dot1, 14);
        sViewsWithIds.put(R.id.dot2, 15);
        sViewsWithIds.put(R.id.dot3, 16);
        sViewsWithIds.put(R.id.alipay, 17);
        sViewsWithIds.put(R.id.alipay_select, 18);
        sViewsWithIds.put(R.id.wechat, 19);
        sViewsWithIds.put(R.id.wechat_select, 20);
        sViewsWithIds.put(R.id.pay, 21);
        sViewsWithIds.put(R.id.to_customer_center, 22);
        sViewsWithIds.put(R.id.bottom_view, 23);
        sViewsWithIds.put(R.id.buy_bottom, 24);
    }
    @NonNull
    private final android.widget.LinearLayout boundView0;
    @NonNull
    private final android.widget.LinearLayout boundView1;
    @NonNull
    private final android.widget.LinearLayout boundView2;

    public ActivityVipCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 25-entry array using the include and id
        // tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityVipCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, one per child binding. Their ids 0 to 3 (year, coupon,
        // month, forever) are the ones onFieldChange switches on.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (com.velritec.txtextract.databinding.CouponBinding) bindings[6]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (com.velritec.txtextract.databinding.RadioButtonForeverVipBinding) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.velritec.txtextract.databinding.RadioButtonMonthVipBinding) bindings[9]
            , (android.widget.FrameLayout) bindings[21]
            , (com.velritec.txtextract.view.MyScrollView) bindings[12]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (com.velritec.txtextract.databinding.RadioButtonYearVipBinding) bindings[8]
            );
        // Clears the tag that mapBindings used to locate this bound view, so the tag is free for
        // other use.
        this.buyText.setTag(null);
        // Links each child binding to this parent, so it can be executed and invalidated from
        // here.
        setContainedBinding(this.coupon);
        setContainedBinding(this.foreverVip);
        this.longPriceBottom.setTag(null);
        this.longRealPriceBottom.setTag(null);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView1 = (android.widget.LinearLayout) bindings[1];
        this.boundView1.setTag(null);
        this.boundView2 = (android.widget.LinearLayout) bindings[2];
        this.boundView2.setTag(null);
        setContainedBinding(this.monthVip);
        setContainedBinding(this.yearVip);
        setRootTag(root);
        // Marks everything dirty and schedules the first full pass, so the views get their values
        // even if no entity is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, so any earlier bits are replaced by the invalidate-all bit
                // 0x20. That bit alone is enough to pass the 0x30 test in executeBindings.
                mDirtyFlags = 0x20L;
        }
        coupon.invalidateAll();
        foreverVip.invalidateAll();
        yearVip.invalidateAll();
        monthVip.invalidateAll();
        // Invalidates each child before scheduling, so the next pass redraws the children as well
        // as this binding.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flags first, then each child in turn. It reports true if any part
            // still has work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (coupon.hasPendingBindings()) {
            return true;
        }
        if (foreverVip.hasPendingBindings()) {
            return true;
        }
        if (yearVip.hasPendingBindings()) {
            return true;
        }
        if (monthVip.hasPendingBindings()) {
            return true;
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
            // Returns false for any id other than 4, so a caller can tell the variable did not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVipCenterEntity(@Nullable com.velritec.txtextract.entity.VipCenterEntity VipCenterEntity) {
        this.mVipCenterEntity = VipCenterEntity;
        synchronized(this) {
            // Sets 0x10, the entity-changed bit. Either this bit or 0x20 makes executeBindings
            // recompute every text.
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of property 4, the same id that setVariable uses for this entity.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down to each child, so their lifecycle-aware bindings follow the same
        // owner as this screen.
        coupon.setLifecycleOwner(lifecycleOwner);
        foreverVip.setLifecycleOwner(lifecycleOwner);
        yearVip.setLifecycleOwner(lifecycleOwner);
        monthVip.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each child's local field id to a handler. Any other id is ignored and returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeYearVip((com.velritec.txtextract.databinding.RadioButtonYearVipBinding) object, fieldId);
            case 1 :
                return onChangeCoupon((com.velritec.txtextract.databinding.CouponBinding) object, fieldId);
            case 2 :
                return onChangeMonthVip((com.velritec.txtextract.databinding.RadioButtonMonthVipBinding) object, fieldId);
            case 3 :
                return onChangeForeverVip((com.velritec.txtextract.databinding.RadioButtonForeverVipBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeYearVip(com.velritec.txtextract.databinding.RadioButtonYearVipBinding YearVip, int fieldId) {
        // A fieldId of 0 means the child reported a general change. That sets this child's bit,
        // 0x1 for the year binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCoupon(com.velritec.txtextract.databinding.CouponBinding Coupon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMonthVip(com.velritec.txtextract.databinding.RadioButtonMonthVipBinding MonthVip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeForeverVip(com.velritec.txtextract.databinding.RadioButtonForeverVipBinding ForeverVip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. Changes made while this pass runs therefore
        // set fresh bits and trigger another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velritec.txtextract.entity.VipCenterEntity vipCenterEntity = mVipCenterEntity;
        java.lang.String prealPrice = null;
        java.lang.String buyTextValue = null;
        boolean monthSelected = false;
        java.lang.String price = null;
        boolean yearSelected = false;
        java.lang.String goodsName = null;
        java.lang.String longPriceText = null;

        // The mask 0x30 covers the entity-changed bit and the invalidate-all bit, so the texts are
        // rebuilt on either one.
        if ((dirtyFlags & 0x30L) != 0) {
                java.lang.String mouthPrealPrice = null;

                if (vipCenterEntity != null) {
                    mouthPrealPrice = vipCenterEntity.getMouthPrealPrice();
                    price = vipCenterEntity.getPrice();
                    prealPrice = vipCenterEntity.getPrealPrice();
                }

                // Plain string concatenation, so a price of "68" gives the label followed by "68",
                // and a null entity gives the label followed by "null".
                buyTextValue = ("立即购买 ¥") + (price);
                // Month counts as selected when the entity's month price equals its current price.
                // When it does not, bit 0x100 is set so the year check runs next. Bits 0x100 and
                // up serve only as branch markers inside this pass.
                monthSelected = (mouthPrealPrice != null) ? (mouthPrealPrice.equals(price)) : false;
            if((dirtyFlags & 0x30L) != 0) {
                if(monthSelected) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }

        // The year check runs only when month was not selected, and it reads the price again from
        // the entity.
        if ((dirtyFlags & 0x100L) != 0) {
                java.lang.String yearPrealPrice = null;

                if (vipCenterEntity != null) {
                    yearPrealPrice = vipCenterEntity.getYearPrealPrice();
                    price = vipCenterEntity.getPrice();
                }

                yearSelected = (yearPrealPrice != null) ? (yearPrealPrice.equals(price)) : false;
            if((dirtyFlags & 0x100L) != 0) {
                if(yearSelected) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // The long check runs only when year was also not selected. It always sets goodsName to
        // the forever label, whether or not the long price matches.
        if ((dirtyFlags & 0x40L) != 0) {
                java.lang.String longPrealPrice = null;

                if (vipCenterEntity != null) {
                    longPrealPrice = vipCenterEntity.getLongPrealPrice();
                }

                boolean longSelected = (longPrealPrice != null) ? (longPrealPrice.equals(price)) : false;
            if((dirtyFlags & 0x40L) != 0) {
                if(longSelected) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                goodsName = ("永久会员");
        }

        // After a year check, a year match replaces goodsName with the year label. Without a year
        // check, because month matched, goodsName becomes null and the month label is used below
        // instead.
        if ((dirtyFlags & 0x100L) != 0) {
                if (yearSelected) {
                    goodsName = ("年会员");
                }
        }
        else {
                goodsName = null;
        }

        if ((dirtyFlags & 0x30L) != 0) {
                // Example: month does not match, year price "198" equals price "198", and
                // prealPrice is "398". The result is "已选" + year label + " | 原价398元". A null
                // entity fails all three checks and yields the forever label with "null" as the
                // original price.
                longPriceText = (((("已选") + ((monthSelected) ? ("月会员") : (goodsName))) + (" | 原价")) + (prealPrice)) + ("元");
        }

        if ((dirtyFlags & 0x30L) != 0) {
            // Writes the three texts and hands the same entity to all four child bindings, but
            // only when 0x30 was set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyText, buyTextValue);
                this.coupon.setVipCenterEntity(vipCenterEntity);
                this.foreverVip.setVipCenterEntity(vipCenterEntity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.longPriceBottom, longPriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.longRealPriceBottom, price);
                this.monthVip.setVipCenterEntity(vipCenterEntity);
                this.yearVip.setVipCenterEntity(vipCenterEntity);
        }
        // Runs every child's pending bindings on each pass, so a child's own changes show even
        // when this binding's flags were clear.
        executeBindingsOn(coupon);
        executeBindingsOn(foreverVip);
        executeBindingsOn(yearVip);
        executeBindingsOn(monthVip);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
