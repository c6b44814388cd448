/*
 * Lifecycle: open starts the screen, onCreate wires the back and submit buttons, and submit
 * validates both fields before sending through CommonMgr. Both callbacks switch to the UI thread
 * with runUI. The loading indicator shown before the call is hidden in either outcome, and the
 * screen closes only after success.
 */
package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.CommonMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Tips;

/**
 * Complaint form: sent as feedback "type:&lt;complaint&gt; content:&lt;text&gt;" (as ReportDialog does) with the contact.
 * Both fields are required; after a failed send the form stays as typed.
 */
public class ComplaintActivity extends BaseActivity {

    public static void open(Context ctx) {
        Intent intent = new Intent(ctx, ComplaintActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_complaint);
        initStatusBar(true, findViewById(R.id.statusBar));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming makes text of only spaces count as empty.
        String content = ((EditText) findViewById(R.id.edit)).getText().toString().trim();
        String contact = ((EditText) findViewById(R.id.contact)).getText().toString().trim();
        // Content is checked before contact, so at most one tip appears per tap.
        if (content.isEmpty()) {
            Tips.tip(R.string.msg_field_empty);
            return;
        }
        if (contact.isEmpty()) {
            Tips.tip(R.string.msg_contact_information_not_null);
            return;
        }
        showLoading();
        // With a complaint label of "Complaint" and the text "late", the content sent is
        // "type:Complaint content:late".
        CommonMgr.getInstance().sendFeedback("type:" + getString(R.string.btn_complaint) + " content:" + content, contact,
                new IGetDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // runUI is used because the manager may call back off the main thread, and
                        // views may only be touched on it.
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
                            hideLoading();
                            Tips.tipSysErr(err);
                        });
                    }
                });
    }
}
