package com.priratra.globallibs.listener;

/**
 * Result of an asynchronous call. A failure carries a ServiceErr, a String or a string resource id.
 */
public interface IGetDataListener<T> {
    void onSuccess(T data);

    void onFailure(Object err);
}
