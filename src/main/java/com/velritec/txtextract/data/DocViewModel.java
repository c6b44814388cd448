/*
 * ViewModel that exposes the job list as LiveData of a PagedList built from DocDataSourceFactory,
 * and restarts paging when the query changes. The query (title, tag and sort order) lives in one
 * DocRequestBean that is handed to the factory. Each refreshBy method changes one field and, only
 * if the value differs, invalidates the current data source. Paging then starts again from page 1
 * with the new query. Observers add themselves to callBacks to hear whether each page load
 * succeeded or failed.
 */
package com.velritec.txtextract.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.velritec.txtextract.data.bean.DocRequestBean;
import com.priratra.globallibs.entity.JobItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DocViewModel extends ViewModel {
    /*** 分页的配置 ***/
    private static final PagedList.Config pagedListConfig = (new PagedList.Config.Builder())
            //是否启用占位符
            .setEnablePlaceholders(false)
            //每页加载多少条
            .setPageSize(DocDataSource.PER_PAGE)
            //距离最后一条的阈值（预加载），距离最后一条1条时加载新的一页（加载多少完全取决于setPageSize，即：单次加载一页的大小）
            .setPrefetchDistance(1)
            //最大加载（显示）的条数 - 一次加载12条，最多1000页
            .setMaxSize(DocDataSource.PER_PAGE * 1000)
            .build();

    public LiveData<PagedList<JobItemEntity>> docPagedList;
    public final List<CallBack> callBacks = new ArrayList<>();
    private final DocRequestBean docRequestBean = new DocRequestBean();

    public DocViewModel() {
        initDoclist();
    }

    public void initDoclist() {
        final DocDataSourceFactory docDataSourceFactory = new DocDataSourceFactory(docRequestBean, callBacks);
        docPagedList = new LivePagedListBuilder<>(docDataSourceFactory, pagedListConfig).build();
    }

    /**
     * 刷新列表，从第一页开始
     */
    public void refresh() {
        PagedList<JobItemEntity> currentList = docPagedList.getValue();
        if (currentList != null) {
            // Invalidating makes LivePagedListBuilder create a new data source and post a new
            // PagedList; if no list has been produced yet, nothing happens.
            currentList.getDataSource().invalidate();
        }
    }

    public void refreshByOrderType(int type) {
        if (docRequestBean.getOrderType() == type) {
            return; // 没区别不作查询
        }
        docRequestBean.setOrderType(type);
        refresh();
    }

    public void refreshByTitle(String title) {
        if (docRequestBean.getTitle().equals(title)) {
            return; // 没区别不作查询
        }
        docRequestBean.setTitle(title);
        refresh();
    }

    public void refreshByTagId(int tagId) {
        if (docRequestBean.getTagId() == tagId) {
            return; // 没区别不作查询
        }
        docRequestBean.setTagId(tagId);
        refresh();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Emptying the shared list stops data sources that are still loading from calling back
        // into observers of this cleared ViewModel.
        callBacks.clear();
        docPagedList = null;
    }

    public interface CallBack {
        void onSuccess();

        void onFailure(Object reason);
    }
}
