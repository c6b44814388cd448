/*
 * Shows a text note pinned to the top of the screen, with no dim behind it. showByTime pops it and
 * schedules close after the given delay.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;

/**
 * A short note at the top of the screen that closes itself.
 */
public class TopTipDialog extends BaseFragmentDialog {
    /**
     * Set only by newInstance and read when the view is made.
     */
    private String text;

    public static TopTipDialog newInstance(String text) {
        TopTipDialog d = new TopTipDialog();
        d.text = text;
        return d;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView tv = new TextView(requireContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        // Black at alpha 0xCC, about 80% opaque.
        tv.setBackgroundColor(0xCC000000);
        tv.setPadding(32, 24, 32, 24);
        return tv;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment has no dialog, so the window is only changed when
        // there is one.
        Window w = getDialog() == null ? null : getDialog().getWindow();
        if (w != null) {
            w.setGravity(Gravity.TOP);
            // A dim of 0 leaves the screen under the note fully visible.
            w.setDimAmount(0f);
        }
    }

    /** shows the note for ms milliseconds */
    public void showByTime(Activity activity, int ms) {
        pop(activity);
        // Closing is queued after ms milliseconds. For example, 2000 keeps the note up for about
        // two seconds.
        AppUtil.runDelay(ms, this::close);
    }
}
