package com.priratra.globallibs.listener;

/**
 * onAgreement/onPrivacy return true when they handled the link themselves; false opens the default page.
 */
public interface IPrivacyDialogListener {
    void onOK();

    boolean onAgreement();

    boolean onPrivacy();

    void onCancel();

    void onFailed(Object err);
}
