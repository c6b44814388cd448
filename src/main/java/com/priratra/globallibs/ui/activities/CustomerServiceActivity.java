/*
 * Flow: open starts the screen, and onCreate wires the back button, the optional help row and the
 * submit button. send trims and checks both fields, then posts them through MainMgr. Results come
 * back through runUI, where the loading indicator is hidden. The screen finishes only after
 * success, and an error tip is shown otherwise.
 */
package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.H5Dialog;
import com.priratra.globallibs.ui.dialog.Tips;

/**
 * Customer service: the user describes a problem, leaves a contact and sends both as feedback.
 * With needHelp the help document is offered first.
 */
public class CustomerServiceActivity extends BaseActivity {
    /** shows the help document row; the app turns it off */
    public static boolean needHelp = true;

    public static void open(Context ctx) {
        // Started with no extra flags, so the caller's context decides the task.
        ctx.startActivity(new Intent(ctx, CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initStatusBar(true, findViewById(R.id.statusBar));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        View help = findViewById(R.id.help);
        // needHelp is read only here, so it must be set before the screen opens. GONE also removes
        // the row's space from the layout.
        help.setVisibility(needHelp ? View.VISIBLE : View.GONE);
        // Opens the product manual in H5Dialog on top of this activity.
        help.setOnClickListener(v -> H5Dialog.getInstance().showProductManual(this));
        findViewById(R.id.buttonSubmit).setOnClickListener(v -> send());
    }

    private void send() {
        String content = ((EditText) findViewById(R.id.edit)).getText().toString().trim();
        String contact = ((EditText) findViewById(R.id.contact)).getText().toString().trim();
        // The fields were already trimmed, so whitespace alone triggers the tip.
        if (TextUtils.isEmpty(content)) {
            Tips.tip(R.string.msg_describe_issue);
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            Tips.tip(R.string.msg_contact_information_not_null);
            return;
        }
        showLoading();
        // Sends the text exactly as typed, without the "type:… content:…" wrapping that
        // ComplaintActivity adds.
        MainMgr.getInstance().sendFeedback(content, contact, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Switch to the UI thread before hiding the loading view and closing.
                runUI(() -> {
                    hideLoading();
                    Tips.tip(R.string.msg_thank_feedbook);
                    finish();
                });
            }

            @Override
            public void onFailure(Object err) {
                // the form keeps what was typed
                runUI(() -> {
                    // The loading view is hidden before the error tip, so the user can retry.
                    hideLoading();
                    Tips.tipSysErr(err);
                });
            }
        });
    }
}
