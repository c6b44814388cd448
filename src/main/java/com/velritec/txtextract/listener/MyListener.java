package com.velritec.txtextract.listener;

import com.priratra.globallibs.entity.JobItemEntity;

/**
 * Receives the finished job once its first task has a result URL, or null when the upload, the
 * submission or the polling failed.
 */
public interface MyListener {
    void callback(JobItemEntity node);
}
