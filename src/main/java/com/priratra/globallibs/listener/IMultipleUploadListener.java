/*
 * Reports a batch upload's progress and its result string for each source uri.
 */
package com.priratra.globallibs.listener;

import android.net.Uri;

import java.util.HashMap;

public interface IMultipleUploadListener {
    void onSuccess(HashMap<Uri, String> urlByUri);

    default void onProgress(float progress) {
    }

    void onFailure(Object err);
}
