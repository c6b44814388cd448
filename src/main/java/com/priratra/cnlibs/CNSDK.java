/*
 * Adapts the Alipay and WeChat wrappers to IPayLoginListener. A success passes the order number or
 * auth code straight through. A failure is split into a cancel or a failure, and each carries a
 * string resource id for the message. When a WeChat call fails and WeChat is not installed, the
 * not-installed message replaces the generic one.
 */
package com.priratra.cnlibs;

import android.app.Activity;

import com.priratra.globallibs.base.ICNSDK;
import com.priratra.globallibs.listener.IPayLoginListener;
import com.priratra.langlibs.R;

import org.json.JSONObject;

/**
 * WeChat and Alipay for the library's pay and login code (AppUtil.CNSDK). Failures carry string resource ids.
 */
public class CNSDK implements ICNSDK {
    @Override
    public void alipay(Activity activity, String orderInfo, IPayLoginListener listener) {
        AliSDK.pay(activity, orderInfo, new IPayListener() {
            @Override
            public void success(String outTradeNo) {
                listener.onSuccess(outTradeNo);
            }

            @Override
            public void failed(int errCode) {
                // Only 6001 counts as a cancel; -1 from an unreadable status and every other code
                // go to onFailure.
                if (errCode == AliSDK.PAY_CANCELLED) {
                    listener.onCancel(R.string.lb_payment_failed);
                } else {
                    listener.onFailure(R.string.lb_payment_failed);
                }
            }
        });
    }

    @Override
    public void wxpay(JSONObject order, IPayLoginListener listener) {
        WxSDK.pay(order, new IPayListener() {
            @Override
            public void success(String outTradeNo) {
                listener.onSuccess(outTradeNo);
            }

            @Override
            public void failed(int errCode) {
                // The open SDK's user-cancel code becomes onCancel. Anything else goes to
                // onFailure, including ERR_UNSUPPORT from a failed sendReq.
                if (errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCancel(R.string.lb_payment_failed);
                } else {
                    // Installation is checked when the failure arrives, so a send that failed for
                    // lack of WeChat shows the install message.
                    listener.onFailure(WxSDK.isWXInstalled() ? R.string.lb_payment_failed : R.string.msg_un_install_wx);
                }
            }
        });
    }

    @Override
    public void wxlogin(IPayLoginListener listener) {
        WxSDK.login(new ILoginListener() {
            @Override
            public void loginSuccess(String code) {
                listener.onSuccess(code);
            }

            @Override
            public void loginFailed(int errCode) {
                // Same split as for payment, but a non-cancel failure with WeChat installed uses
                // the auth-failed message.
                if (errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCancel(R.string.lb_login_canceled);
                } else {
                    listener.onFailure(WxSDK.isWXInstalled() ? R.string.lb_auth_failed : R.string.msg_un_install_wx);
                }
            }
        });
    }
}
