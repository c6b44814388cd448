package com.priratra.globallibs.listener;

/**
 * Callback used as a lambda: only onSuccess must be given.
 */
public interface IExecListener<T> {
    void onSuccess(T data);

    default void onFailure(Object err) {
    }

    default void onCancel(Object err) {
    }
}
