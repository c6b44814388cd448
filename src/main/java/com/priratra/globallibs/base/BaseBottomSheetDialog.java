/*
 * A bottom sheet that adds itself to an activity under its class's simple name and closes while
 * allowing state loss.
 */
package com.priratra.globallibs.base;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    public void pop(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // The activity must be a FragmentActivity for the cast above; repeated pops or a destroyed
        // manager add nothing.
        if (isAdded() || fm.isDestroyed()) {
            return;
        }
        fm.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void close() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
