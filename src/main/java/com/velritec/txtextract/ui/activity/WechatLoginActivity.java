/*
 * Shows the WeChat login screen, with a back button, a switch to the phone-login dialog, and a
 * WeChat login button. If the user agreement box is not ticked, the privacy dialog has to be
 * confirmed first. The WeChat SDK returns an authorization code, which is passed to
 * MainMgr.wxLogin, and the screen closes once the server login succeeds.
 */
package com.velritec.txtextract.ui.activity;

import android.os.Bundle;

import com.velritec.txtextract.databinding.ActivityWechatLoginBinding;
import com.velritec.txtextract.view.dialog.PhoneLoginDialog;
import com.priratra.cnlibs.ILoginListener;
import com.priratra.cnlibs.WxSDK;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.PrivacyConfirm;

public class WechatLoginActivity extends BaseActivity {
    private ActivityWechatLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWechatLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();

        initListener();
        initStatusBar(true, binding.statusBar);

    }

    private void initView() {
        binding.appName.setText(AppInfo.appName);
    }

    private void initListener() {
        binding.back.setOnClickListener(view -> finish());
        binding.wechatLogin.setOnClickListener(view -> wechatLogin());
        binding.toPhoneLogin.setOnClickListener(view -> PhoneLoginDialog.getInstance().show(this));
    }

    private void wechatLogin() {
        // A privacy confirmation stands in for the ticked agreement. Login goes ahead only from
        // the confirm callback.
        if (binding.agreeUserAgreement.isAgree()) {
            wxLogin();
        } else {
            PrivacyConfirm.getInstance()
                    .confirmPrivacy(this, o -> wxLogin());
        }
    }

    private void wxLogin() {
        // The code from WeChat is exchanged with the server through MainMgr. Failures at either
        // step are only logged, and the screen stays open.
        WxSDK.login(new ILoginListener() {
            @Override
            public void loginSuccess(String code) {
                MainMgr.getInstance().wxLogin(code, new IGetDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        WechatLoginActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        AppUtil.e(reasonObj.toString());
                    }
                });
            }

            @Override
            public void loginFailed(int i) {
                AppUtil.e("" + i);
            }

        });
    }


}
