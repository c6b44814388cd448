/*
 * A dialog that fills the whole screen. onCreate picks a full-screen, no-title theme, onStart
 * stretches the window to match the parent both ways, and initStatusBar lets content draw under a
 * transparent status bar.
 */
package com.priratra.globallibs.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.priratra.globallibs.ui.UIUtil;

/**
 * A dialog that fills the screen, drawn under a transparent status bar.
 */
public abstract class BaseFullFragmentDialog extends BaseFragmentDialog {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the theme applies to it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sized in onStart, once the dialog's window exists.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void initStatusBar(boolean dark) {
        initStatusBar(dark, null);
    }

    public void initStatusBar(boolean dark, View statusBar) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The full-screen theme hides the status bar; clearing the flag brings it back so it
            // can be drawn transparent over the content.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(Color.TRANSPARENT);
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(dark);
        }
        // Runs even when there is no window; statusBar is null when called through
        // initStatusBar(boolean).
        UIUtil.setStatusBarView(statusBar);
    }

    public int getStatusBarHeight() {
        return UIUtil.getStatusBarHeight();
    }
}
