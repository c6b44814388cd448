/*
 * Callback for a picker or prompt that ends with a value or cancellation.
 */
package com.priratra.globallibs.listener;

public interface ISelectListener<T> {
    void onOK(T value);

    void onCancel();
}
