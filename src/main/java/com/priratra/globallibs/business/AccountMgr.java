/*
 * Routes each login screen's sign-in into MainMgr's server login, and every path reports through
 * one IGetDataListener<Boolean>. The WeChat and Google paths first get a code or token from an
 * external sign-in and then pass it on. The phone and e-mail paths send the code the user entered
 * straight away.
 */
package com.priratra.globallibs.business;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IPayLoginListener;
import com.priratra.langlibs.R;

/**
 * The login paths of the login screens (WeChat, phone code, e-mail code, Google).
 */
public class AccountMgr {
    private static AccountMgr _instance;

    /**
     * Lazily created singleton; synchronized so that concurrent first calls still build only one
     * instance.
     */
    public static synchronized AccountMgr getInstance() {
        if (_instance == null) {
            _instance = new AccountMgr();
        }
        return _instance;
    }

    /** a signed-in user who is not a visitor */
    public boolean isRegistered() {
        // The user MainMgr holds right now; null before MainMgr holds a user, which counts as not
        // registered.
        UserInfoEntity info = MainMgr.getInstance().getUserinfo();
        return info != null && !info.isVisitor();
    }

    /** WeChat auth (AppUtil.CNSDK), then /user/wx_login with its code */
    public void WXLoginV2(AppCompatActivity activity, IGetDataListener<Boolean> listener) {
        AppUtil.CNSDK.wxlogin(new IPayLoginListener() {
            @Override
            public void onSuccess(Object code) {
                // The success object is cast to String, so the SDK must hand back the code as a
                // String; anything else throws ClassCastException here.
                MainMgr.getInstance().wxLogin((String) code, listener);
            }

            @Override
            public void onCancel(Object err) {
                // A cancel is reported as a failure that carries the lb_login_canceled string
                // resource id instead of the SDK's own error object.
                listener.onFailure(R.string.lb_login_canceled);
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }

    public void PhoneLoginV2(AppCompatActivity activity, String phone, String code, IGetDataListener<Boolean> listener) {
        MainMgr.getInstance().phoneLogin(phone, code, listener);
    }

    public void emailLoginV2(AppCompatActivity activity, String email, String code, IGetDataListener<Boolean> listener) {
        // Unlike the phone path, this goes straight to the generic MainMgr.login with the
        // USER_EMAIL_LOGIN endpoint and the email and code params.
        MainMgr.getInstance().login(MainService.USER_EMAIL_LOGIN, MainService.params("email", email, "code", code), listener);
    }

    /** Google sign-in (GoogleMgr), whose id token logs in at /user/google_login */
    public void googleLoginV2(AppCompatActivity activity, IGetDataListener<Boolean> listener) {
        GoogleMgr.getInstance().login(activity, listener);
    }
}
