/*
 * Gives the paging library a fresh DocDataSource on each create call. Each one shares the same
 * filter bean and callback list, so filter changes made before an invalidate show in the next
 * list.
 */
package com.velritec.txtextract.data;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;

import com.velritec.txtextract.data.bean.DocRequestBean;
import com.priratra.globallibs.entity.JobItemEntity;

import java.util.List;

/**
 * Makes a new DocDataSource on every invalidate, reading the same filter bean.
 */
public class DocDataSourceFactory extends DataSource.Factory<Integer, JobItemEntity> {
    /**
     * Shared, not copied, so setters called on it after construction reach every later source.
     */
    private final DocRequestBean docRequestBean;
    private final List<DocViewModel.CallBack> callBacks;

    public DocDataSourceFactory(DocRequestBean docRequestBean, List<DocViewModel.CallBack> callBacks) {
        this.docRequestBean = docRequestBean;
        this.callBacks = callBacks;
    }

    @NonNull
    @Override
    public DataSource<Integer, JobItemEntity> create() {
        return new DocDataSource(docRequestBean, callBacks);
    }
}
