/*
 * Callback for streamed data, with partial pieces, the complete result, or failure.
 */
package com.priratra.globallibs.listener;

public interface IStreamDataListener<T> {
    void onRead(T partial);

    void onEnd(T full);

    void onFailure(Object err);
}
