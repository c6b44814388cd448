package com.priratra.globallibs.listener;

/**
 * Answer of the WeChat/Alipay SDK wrappers (AppUtil.CNSDK). For a WeChat login onSuccess gets the auth code.
 */
public interface IPayLoginListener {
    void onSuccess(Object result);

    void onCancel(Object err);

    void onFailure(Object err);
}
