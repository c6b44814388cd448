/*
 * Receives an ad's error, show and finish events, with codes and messages.
 */
package com.priratra.globallibs.listener;

public interface IADListener {
    void onErr(int code, String msg);

    void onShow();

    void onFinish(int code, String msg);
}
