/*
 * Shows a login screen whose main button starts an account login only while the policy flag is on.
 * One boolean, isSelected, is flipped by setSelected(), and every policy tap passes the new value
 * to the privacyPolicy view, so the view and the flag stay in step. The main button shows Loading
 * and calls AccountMgr.googleLoginV2, whose listener opens the main screen on success and hides
 * Loading in both cases. onActivityResult hands results on to GoogleMgr.
 */
package com.velritec.txtextract.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;

import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.databinding.ActivityGoogleLoginBinding;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.GoogleMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.H5Dialog;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.LoginDialog;

public class GoogleLoginActivity extends BaseActivity {

    private ActivityGoogleLoginBinding binding;
    private boolean isSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGoogleLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initListener();
        // The first call flips isSelected from false to true, so the agreement box starts ticked.
        binding. privacyPolicy.setSelected(setSelected());

        initStatusBar(true, binding.statusBar);
    }

    private void initView(){
        binding.toEmailLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initListener(){
        binding.back.setOnClickListener((v -> finish()));
        binding.wechatLogin.setOnClickListener(v -> wechatLogin());
        // When the email dialog closes, this activity finishes too, whatever the dialog's outcome.
        binding.toEmailLogin.setOnClickListener(v -> LoginDialog.popEmail(this).setCloseListener(t -> finish()));
        // The policy row, its text and the box itself all toggle the same flag, so a tap on any of
        // them has the same effect.
        binding.privacyPolicyOnclick.setOnClickListener(v->binding.privacyPolicy.setSelected(setSelected()));
        binding.policyText.setOnClickListener(v->binding.privacyPolicy.setSelected(setSelected()));
        binding.privacyPolicy.setOnClickListener(v->binding.privacyPolicy.setSelected(setSelected()));
        binding.policyPrivacyLink.setOnClickListener(v-> H5Dialog.getInstance().showPrivacy(this));
        binding.policyUserAgreementLink.setOnClickListener(v->H5Dialog.getInstance().showAgreement(this));
    }

    private void wechatLogin() {
        // Returns silently, with no prompt, while the policy flag is off.
        if (!isSelected) {
            return;
        }
        Loading.show(this);
        login();
    }

    private void login(){
        AccountMgr.getInstance().googleLoginV2(this, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean dataObj1) {
                AppNavigator.getInstance().goMain(GoogleLoginActivity.this);
                Loading.hide(GoogleLoginActivity.this);
            }
            @Override
            public void onFailure(Object reasonObj) {
                Loading.hide(GoogleLoginActivity.this);
            }
        });
    }

    /**
     * Not a plain setter: it toggles the flag and returns the new value, so successive calls give
     * true, false, true.
     */
    public boolean setSelected(){
        isSelected = !isSelected;
        return isSelected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with its request code unchanged, after the base class has
        // handled it.
        GoogleMgr.getInstance().handleLoginResult(requestCode, resultCode, data);
    }
}
