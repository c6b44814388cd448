/*
 * Lists the calls LoginDialog's pages make: closing, going back, switching between email and phone
 * pages, starting each kind of login and requesting verification codes. setDialog gives the
 * implementation the dialog to act on.
 */
package com.priratra.globallibs.listener;

import com.priratra.globallibs.ui.dialog.LoginDialog;

/**
 * What LoginDialog's pages ask of the login logic (implemented by ui.controller.LoginBusinessAdapter).
 */
public interface ILoginBusinessAdapter {
    void setDialog(LoginDialog dialog);

    void close();

    void globalBack();

    void chinaBack();

    void wxLogin();

    void phoneLogin(String phone, String code);

    void googleLogin();

    void toEmailLogin();

    void toPhoneLogin();

    void emailLogin(String email, String code);

    void getEmailVCode(String email);

    void getPhoneVCode(String phone);
}
