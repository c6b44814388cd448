package com.priratra.globallibs.base;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog anchored at the bottom of the screen, full width.
 */
public abstract class BaseBottomDialog extends BaseFragmentDialog {
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
