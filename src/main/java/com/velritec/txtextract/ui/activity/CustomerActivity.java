/*
 * A feedback and contact screen. The submit button sends the typed feedback and contact through
 * MainMgr.sendFeedback and closes the screen on success. Two buttons copy fixed contact strings to
 * the clipboard and show a copied hint.
 */
package com.velritec.txtextract.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.ActivityCustomerBinding;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Tips;

public class CustomerActivity extends BaseActivity {

    private ActivityCustomerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar(false, binding.statusBar);
        initListener();
    }

    private void initListener() {
        binding.back.setOnClickListener(view -> {
            finish();
        });
        //发送反馈
        binding.buttonSubmit.setOnClickListener(view -> {
            sendFeedBack();
        });
        //复制微信
        binding.btnCustomerWX.setOnClickListener(view -> {
            copyText("example_wx");
        });
        //复制QQ
        binding.btnCusomerQQ.setOnClickListener(view -> {
            copyText("10000000");
        });
    }

    /**
     * Puts the string on the system clipboard as plain text with an empty label, replacing what
     * was there, then confirms with a tip.
     */
    private void copyText(String str) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mclipData = ClipData.newPlainText("", str);
        cm.setPrimaryClip(mclipData);
        Tips.tip(this, getString(R.string.lb_copied));
    }

    private void sendFeedBack() {
        String content = binding.edit.getText().toString();
        String contact = binding.contact.getText().toString();

        // Both fields must be non-empty. TextUtils.isEmpty treats null and "" as empty, but
        // whitespace-only text passes. If either field is empty, the same contact hint is shown.
        if (!TextUtils.isEmpty(contact) && !TextUtils.isEmpty(content)) {
            //调用反馈接口
            MainMgr.getInstance().sendFeedback(content, contact, new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean dataObj) {
                    Tips.tip(CustomerActivity.this, R.string.msg_thank_feedbook);
                    // The screen closes only on success. On failure the typed text stays in place
                    // so the user can retry.
                    finish();
                }

                @Override
                public void onFailure(Object reasonObj) {
                    Tips.tipSysErr(CustomerActivity.this, reasonObj);
                }
            });
        } else {
            Tips.tip(this, R.string.msg_contact_information_not_null);
        }
    }

}
