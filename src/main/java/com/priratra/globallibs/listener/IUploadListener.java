/*
 * Callback for an upload, with the resulting URL, progress, or failure.
 */
package com.priratra.globallibs.listener;

public interface IUploadListener {
    void onSuccess(String url);

    /** fraction done, 0 to 1 */
    default void onProgress(float progress) {
    }

    void onFailure(Object err);
}
