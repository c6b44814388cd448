/*
 * Drives a LoginDialog's navigation and its login actions. Each login method shows the Loading
 * spinner on the dialog's host activity and passes the input to AccountMgr; its callback hides the
 * spinner, then closes the dialog on success or shows a tip on failure. The verification-code
 * methods ask MainMgr to send a code and report the outcome with a generic tip. setDialog must be
 * called before anything else, since every other method dereferences the stored dialog.
 */
package com.priratra.globallibs.ui.controller;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.ILoginBusinessAdapter;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.LoginDialog;
import com.priratra.globallibs.ui.dialog.Tips;
import com.priratra.langlibs.R;

import org.json.JSONObject;

public class LoginBusinessAdapter implements ILoginBusinessAdapter {

    /**
     * Set by setDialog and null until then, so calling any other method first throws a
     * NullPointerException.
     */
    LoginDialog loginDialog;


    @Override
    public void setDialog(LoginDialog dialog) {
        this.loginDialog = dialog;
    }

    @Override
    public void close() {
        loginDialog.close();
    }

    @Override
    public void globalBack() {
        // Login type 4 closes the whole dialog; any other type navigates back to the global page.
        if (loginDialog.getLogintype() == 4) {
            loginDialog.close();
        } else {
            loginDialog.navigate2Global();
        }
    }

    @Override
    public void chinaBack() {
        // Mirrors globalBack: login type 2 closes the dialog, and any other type navigates to the
        // China page.
        if (loginDialog.getLogintype() == 2) {
            loginDialog.close();
        } else {
            loginDialog.navigate2China();
        }
    }

    @Override
    public void wxLogin() {
        // The cast requires the host to be an AppCompatActivity, which is also a FragmentActivity,
        // the type Loading.show takes.
        AppCompatActivity activity =
                (AppCompatActivity) loginDialog.requireActivity();

        // Loading.show returns at once while a spinner is already recorded, so repeated taps do
        // not stack spinners; both callbacks below hide it.
        Loading.show(activity);

        AccountMgr.getInstance().WXLoginV2(activity, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                // The Boolean result is not checked, so any success callback closes the login
                // dialog.
                Loading.hide();
                LoginBusinessAdapter.this.close();
            }

            @Override
            public void onFailure(Object err) {
                Loading.hide();
                // The error object is ignored; the user sees only the generic system-error tip.
                Tips.tipSysErr();
            }
        });
    }

    @Override
    public void phoneLogin(String phone, String code) {
        AppCompatActivity activity =
                (AppCompatActivity) loginDialog.requireActivity();
        Loading.show(activity);
        AccountMgr.getInstance().PhoneLoginV2(activity, phone, code, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                Loading.hide();
                LoginBusinessAdapter.this.close();
            }

            @Override
            public void onFailure(Object err) {
                Loading.hide();
                // Whatever the error object holds, a failed phone login is reported as a wrong
                // code.
                Tips.tip(R.string.lb_code_error);
            }
        });
    }

    @Override
    public void googleLogin() {
        AppCompatActivity activity =
                (AppCompatActivity) loginDialog.requireActivity();
        Loading.show(activity);
        AccountMgr.getInstance().googleLoginV2(activity, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                Loading.hide();
                LoginBusinessAdapter.this.close();
            }

            @Override
            public void onFailure(Object err) {
                Loading.hide();
                // Of the login paths, only the Google one writes the error text to the log before
                // showing the generic tip.
                AppUtil.e("googleLoginV2" + err.toString());
                Tips.tipSysErr();
            }
        });
    }

    @Override
    public void toEmailLogin() {
        loginDialog.navigate2Email();
    }

    @Override
    public void toPhoneLogin() {
        loginDialog.navigate2Phone();
    }

    @Override
    public void emailLogin(String email, String code) {

        AppCompatActivity activity =
                (AppCompatActivity) loginDialog.requireActivity();

        Loading.show(activity);

        AccountMgr.getInstance().emailLoginV2(activity, email, code, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                Loading.hide();
                LoginBusinessAdapter.this.close();
            }

            @Override
            public void onFailure(Object err) {
                Loading.hide();
                // As with phone login, any failure is shown as a wrong code.
                Tips.tip(R.string.lb_code_error);
            }
        });
    }

    @Override
    public void getEmailVCode(String email) {
        AppCompatActivity activity =
                (AppCompatActivity) loginDialog.requireActivity();


        // Both callbacks call Loading.hide, which does nothing when no spinner is recorded; the
        // JSONObject reply is ignored and only a success or error tip is shown.
        MainMgr.getInstance().emailCode(email, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject ret) {
                Loading.hide();
                Tips.tipSysOK();
            }

            @Override
            public void onFailure(Object err) {
                Loading.hide();
                Tips.tipSysErr();
            }
        });
    }

    @Override
    public void getPhoneVCode(String phone) {
        AppCompatActivity activity =
                (AppCompatActivity) loginDialog.requireActivity();

        // Same flow as getEmailVCode, but through getSmsCode, whose String result is also ignored.
        MainMgr.getInstance().getSmsCode(phone, new IGetDataListener<String>() {
            @Override
            public void onSuccess(String ret) {
                Loading.hide();
                Tips.tipSysOK();
            }

            @Override
            public void onFailure(Object err) {
                Loading.hide();
                Tips.tipSysErr();
            }
        });
    }
}
