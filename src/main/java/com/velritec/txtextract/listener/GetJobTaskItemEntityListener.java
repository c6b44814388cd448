/*
 * Single-method callback that hands a list of job task items to its implementer.
 */
package com.velritec.txtextract.listener;

import com.priratra.globallibs.entity.JobtaskItemEntity;

import java.util.List;

public interface GetJobTaskItemEntityListener {
    void callback(List<JobtaskItemEntity> jobTaskItems);
}
