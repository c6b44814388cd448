/*
 * Flow: open stores a listener in a static field and starts the screen. The tick row toggles
 * confirmed, and submit refuses to proceed until it is set. On success the listener is taken out
 * of the static field, called once on the UI thread and cleared, and then the screen finishes. On
 * failure the screen stays, with its tick state, for another try.
 */
package com.priratra.globallibs.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Tips;

/**
 * Deletes the signed-in account after the user ticks "I understand". The listener given to open gets the deleted
 * account's user info once the server has removed it (with its documents).
 */
public class DeleteAccountActivity extends BaseActivity {
    /**
     * Static so it outlives the Intent. Each call to open replaces it, and a success clears it.
     */
    private static IExecListener<UserInfoEntity> onDeleted;
    /**
     * Per-instance and false on each new screen, so the user must tick again.
     */
    private boolean confirmed;

    public static void open(Activity activity, IExecListener<UserInfoEntity> listener) {
        onDeleted = listener;
        activity.startActivity(new Intent(activity, DeleteAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancel);
        initStatusBar(true, findViewById(R.id.statusBar));
        ((TextView) findViewById(R.id.tip1)).setText(getString(R.string.msg_delete_account_tip, AppUtil.getAppName()));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.select).setOnClickListener(v -> {
            // Each tap flips the state, and the selected state of select_img shows the tick.
            confirmed = !confirmed;
            findViewById(R.id.select_img).setSelected(confirmed);
        });
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Without the tick, no request is sent.
        if (!confirmed) {
            Tips.tip(R.string.msg_account_cancel_toast_tip);
            return;
        }
        // Read before the request, so the listener gets the account as it was when deletion began.
        UserInfoEntity info = MainMgr.getInstance().getUserinfo();
        showLoading();
        MainMgr.getInstance().cancelAccount(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                runUI(() -> {
                    hideLoading();
                    Tips.tip(R.string.msg_account_cancellation_request_received);
                    // Taking and clearing the field before the call guarantees that it fires at
                    // most once.
                    IExecListener<UserInfoEntity> l = onDeleted;
                    onDeleted = null;
                    // null when the screen was opened with no listener, or the listener was
                    // already used.
                    if (l != null) {
                        l.onSuccess(info);
                    }
                    finish();
                });
            }

            @Override
            public void onFailure(Object err) {
                // Only the tip changes on failure; confirmed stays set.
                runUI(() -> {
                    hideLoading();
                    Tips.tipSysErr(err);
                });
            }
        });
    }
}
