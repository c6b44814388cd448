/*
 * Callback for a payment: the order number, or an error code.
 */
package com.priratra.cnlibs;

public interface IPayListener {
    void success(String outTradeNo);

    void failed(int errCode);
}
