/*
 * Shows a non-cancelable loading dialog whose title displays a percentage estimated from elapsed
 * time rather than real work. onStart records a start time and calls updateProgress, which then
 * re-posts itself every 500 ms, mapping elapsed time against targetLoadingTime and clamping the
 * result between 1 and a random cap of 90 to 98. Once elapsed time passes maxLoadingTime,
 * timeoutExec either reveals the close button or closes the dialog and shows a warning. The static
 * reset sends app event 23003, which any showing instance handles by restarting its clock, and
 * both pop overloads do nothing while the dialog is already showing.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.event.AppEventCallback;
import com.priratra.globallibs.event.EventMessage;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.ui.UIUtil;

public class Progress extends BaseFragmentDialog {
    /**
     * Milliseconds at which the computed percentage reaches 100 before clamping; with 5600, 2800
     * ms elapsed gives 50%.
     */
    public int targetLoadingTime = 5600;
    public int maxLoadingTime = 40000;
    /**
     * Any value set before onCreate is overwritten there with a random cap.
     */
    public int maxEndPercent = 93;
    /**
     * Id passed to UIUtil.getString to build the title prefix.
     */
    public int progressTitle = 0;
    private long startTime = 0;
    /**
     * Zero means a timeout only reveals the close button; any other value closes the dialog and is
     * passed to DialogAlert.warn.
     */
    public int timeoutErrMsg = 0;
    private View view;
    private TextView titleTextView;
    private ImageButton closeBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog);
        setCancelable(false);
        // Math.random() is in [0, 1), so 9x + 90 truncates to an integer from 90 to 98, and the
        // bar stops short of 100.
        maxEndPercent = (int) (Math.random() * 9 + 90);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_progress, null);
        titleTextView = view.findViewById(R.id.title);
        closeBtn = view.findViewById(R.id.closebtn);

        titleTextView.setText(UIUtil.getString(progressTitle) + ": 1%");

        // Closing first and then calling onCancel means the listener runs after the dialog is
        // already dismissed.
        closeBtn.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onCancel();
            }
        });

        // event 23003: restart the progress; the listener is removed when the dialog is destroyed
        addListener(23003, new AppEventCallback() {
            @Override
            public void handleMessage(EventMessage msg) {
                startLoading();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        startLoading();
    }

    /**
     * Each call starts another chain of 500 ms ticks; onStart and every 23003 event add one, and
     * all of them read the same shared startTime.
     */
    private void startLoading() {
        startTime = System.currentTimeMillis();
        updateProgress();
    }

    void updateProgress() {
        // Ends the tick chain once the dialog is no longer showing, so closing the dialog stops
        // the loop.
        if (!inShowing()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long outTime = currentTime - startTime;
        // Float division keeps fractions: 1400 ms / 5600 * 100 = 25, and 300 ms gives 5.
        int progress = (int) ((outTime / (float) targetLoadingTime) * 100);
        if (progress > maxEndPercent) {
            progress = maxEndPercent;
        }
        // Keeps the first ticks at 1% instead of 0%, matching the initial title set in
        // onCreateView.
        if (progress < 1) {
            progress = 1;
        }
        String text = UIUtil.getString(progressTitle) + ": " + progress + "%";
        AppUtil.d(text);

        try {
            if (titleTextView != null) {
                titleTextView.setText(text);
            }
            // Runs on every tick where elapsed time is past maxLoadingTime, but the check below
            // stops rescheduling at that point, so it fires once per chain.
            if (outTime > maxLoadingTime) {
                timeoutExec();
            }
        } catch (Exception e) {
            AppUtil.e(e);
        }
        // 每500毫秒调用自身以更新进度条
        if (outTime < maxLoadingTime) {
            // Elapsed time is measured from startTime, so a restart by event resets both the
            // percentage and the timeout window.
            AppUtil.runDelay(500, () -> {
                updateProgress();
            });
        }
    }

    @Override
    public void pop(Activity activity) {
        if (inShowing()) {
            return;
        }
        super.pop(activity);
    }

    @Override
    public void pop(Activity activity, IDialogListener listener) {
        if (inShowing()) {
            return;
        }
        super.pop(activity, listener);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Only instances that have created their view and registered the 23003 listener react to this.
     */
    public static void reset() {
        AppEvent.getInstance().send(23003);
    }

    private void timeoutExec() {
        if (timeoutErrMsg == 0) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            close();
            DialogAlert.warn(this.aActivity(), timeoutErrMsg);
        }
    }
}
