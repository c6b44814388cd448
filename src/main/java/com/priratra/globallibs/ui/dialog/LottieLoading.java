package com.priratra.globallibs.ui.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The loading spinner of the older screens; the same one as Loading.
 */
public class LottieLoading {
    public static void show(Activity activity) {
        Loading.show((FragmentActivity) activity);
    }

    public static void hide(Activity activity) {
        Loading.hide((FragmentActivity) activity);
    }
}
