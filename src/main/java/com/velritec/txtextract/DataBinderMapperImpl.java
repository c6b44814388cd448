/*
 * Turns a layout id and its inflated root view into the matching binding class for seven
 * data-binding layouts. NAMES, LAYOUTS and the case numbers in the switch are parallel by index.
 * getDataBinder checks the root's tag against the name before it builds anything, and getLayoutId
 * goes from a tag back to the layout. Layouts with several roots are not handled.
 */
package com.velritec.txtextract;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velritec.txtextract.databinding.ActivityVipCenterBindingImpl;
import com.velritec.txtextract.databinding.ButtonGetBindingImpl;
import com.velritec.txtextract.databinding.CouponBindingImpl;
import com.velritec.txtextract.databinding.FragmentDoclistBindingImpl;
import com.velritec.txtextract.databinding.RadioButtonForeverVipBindingImpl;
import com.velritec.txtextract.databinding.RadioButtonMonthVipBindingImpl;
import com.velritec.txtextract.databinding.RadioButtonYearVipBindingImpl;

/**
 * Maps the app's data-binding layouts to their committed *BindingImpl classes. A layout's root
 * carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Parallel to LAYOUTS: NAMES[i] is the name of LAYOUTS[i]. Adding a layout means adding it to
     * both arrays and to the switch at the same index.
     */
    private static final String[] NAMES = {"activity_vip_center", "button_get", "coupon", "fragment_doclist",
            "radio_button_forever_vip", "radio_button_month_vip", "radio_button_year_vip"};
    private static final int[] LAYOUTS = {R.layout.activity_vip_center, R.layout.button_get, R.layout.coupon,
            R.layout.fragment_doclist, R.layout.radio_button_forever_vip, R.layout.radio_button_month_vip,
            R.layout.radio_button_year_vip};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int i = 0;
        // A linear search for the layout's index. For example, R.layout.coupon stops the loop at i
        // = 2.
        while (i < LAYOUTS.length && LAYOUTS[i] != layoutId) {
            i++;
        }
        if (i == LAYOUTS.length) {
            // A layout not in the table gives null instead of an error.
            return null;
        }
        Object tag = view.getTag();
        // For coupon the root's tag must be exactly "layout/coupon_0". Any other tag, null
        // included, throws.
        if (!("layout/" + NAMES[i] + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + NAMES[i] + " is invalid. Received: " + tag);
        }
        // Case numbers follow the array order. The default branch covers index 6, because every
        // index above 6 has already returned null.
        switch (i) {
            case 0: return new ActivityVipCenterBindingImpl(component, view);
            case 1: return new ButtonGetBindingImpl(component, view);
            case 2: return new CouponBindingImpl(component, view);
            case 3: return new FragmentDoclistBindingImpl(component, view);
            case 4: return new RadioButtonForeverVipBindingImpl(component, view);
            case 5: return new RadioButtonMonthVipBindingImpl(component, view);
            default: return new RadioButtonYearVipBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null, so no layout here can be bound from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < NAMES.length; i++) {
            if (("layout/" + NAMES[i] + "_0").equals(tag)) {
                return LAYOUTS[i];
            }
        }
        // 0 means the tag matches none of the seven layouts.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Maps the three ids known in BR to their names. Any other id gives null.
        return localId == BR._all ? "_all" : localId == BR.size ? "size" : localId == BR.vipCenterEntity ? "vipCenterEntity" : null;
    }
}
