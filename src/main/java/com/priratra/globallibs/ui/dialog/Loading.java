/*
 * Shows a blocking spinner dialog and tracks it through a static weak reference. show pops a new
 * Loading only when no reference is recorded. hide, run through AppUtil.run, closes the recorded
 * spinner and clears the reference so that the next show can proceed. The delayed and timed
 * variants schedule these same calls.
 */
package com.priratra.globallibs.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.ui.UIUtil;

import java.lang.ref.WeakReference;

/**
 * 一个简单的Loading动画
 */
public class Loading extends BaseFragmentDialog {
    private static final String LOADING_TAG = "LoadingDialog";
    private static final Object lock = new Object();

    /**
     * 以弱引用持有当前显示的Loading
     */
    private static WeakReference<Loading> instanceRef;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog);
        this.setCancelable(false);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, null);
    }


    /**
     * The lock makes the check and the set atomic across concurrent show calls; a recorded
     * reference, even one whose fragment was already collected, blocks new spinners until hide
     * clears it.
     */
    public static void show(FragmentActivity ctx) {
        synchronized (lock) {
            if (instanceRef != null) {
                return;
            }
            if (UIUtil.isDestoryed(ctx)) {
                return;
            }
            Loading fragment = new Loading();
            instanceRef = new WeakReference<>(fragment);
            fragment.pop(ctx);
        }
    }

    /**
     * The reference is cleared even when its fragment was already collected, so show works again
     * after any hide.
     */
    public static void hide(FragmentActivity ctx) {
        AppUtil.run(() -> {
                    if (instanceRef == null) {
                        return;
                    }
                    Loading fragment = instanceRef.get();
                    if (fragment != null) {
                        fragment.close();
                    }
                    instanceRef = null;
                }
        );
    }

    public static void hide() {
        hide(null);
    }

    public static void hide(int delayMs) {
        AppUtil.runDelay(delayMs, () -> Loading.hide(null));
    }

    public static void show(FragmentActivity ctx, int delayMs) {
        AppUtil.runDelay(ctx, delayMs, () -> Loading.show(ctx));
    }

    /**
     * A duration of 0 or less leaves the spinner up until a later hide; e.g. 3000 schedules hide
     * about 3000 ms later, which also closes any spinner shown in the meantime.
     */
    public static void showWithDuration(FragmentActivity ctx, int duration) {
        Loading.show(ctx);
        if (duration <= 0) {
            return;
        }
        AppUtil.runDelay(ctx, duration, () -> Loading.hide());
    }

    @Override
    protected String getFragmentTag() {
        return LOADING_TAG;
    }
}
