package com.priratra.globallibs.base;

import android.app.Activity;

import com.priratra.globallibs.listener.IPayLoginListener;

import org.json.JSONObject;

/**
 * Type of AppUtil.CNSDK: WeChat login/pay and Alipay, implemented by com.priratra.cnlibs.CNSDK.
 */
public interface ICNSDK {
    void alipay(Activity activity, String orderInfo, IPayLoginListener listener);

    void wxpay(JSONObject order, IPayLoginListener listener);

    void wxlogin(IPayLoginListener listener);
}
