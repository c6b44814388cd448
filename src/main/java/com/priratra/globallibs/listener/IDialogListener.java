/*
 * Dialog result callback in which only onOK must be implemented.
 */
package com.priratra.globallibs.listener;

public interface IDialogListener {
    void onOK();

    default void onCancel() {
    }

    default void onFailed(Object err) {
    }
}
