/*
 * Paged source of the user's job list for the Paging library. loadInitial fetches page 1, and each
 * loadRange fetches the next page; pages are counted in pindex, not taken from the positions in
 * params. Both calls first ask MainMgr to check login. When logged in, they request PER_PAGE items
 * from JobMgr, filtered by the title, tag and sort order in the shared DocRequestBean. When logged
 * out, they deliver an empty page. After each page or failure, every DocViewModel.CallBack in the
 * shared list is told the outcome.
 */
package com.velritec.txtextract.data;

import androidx.annotation.NonNull;
import androidx.paging.PositionalDataSource;

import com.velritec.txtextract.data.bean.DocRequestBean;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;

import java.util.Collections;
import java.util.List;

/**
 * 自定义分页加载数据源 分为 初始化加载 和 加载更多 继承PositionalDataSource实现自定义的数据源
 */
class DocDataSource extends PositionalDataSource<JobItemEntity> {


    /**
     * The list object passed in by the caller is iterated, not copied, so entries added to it
     * later are also notified.
     */
    private List<DocViewModel.CallBack> callBacks;

    private DocRequestBean docRequestBean;
    /**
     * 1-based number of the last page requested: loadInitial sets it to 1 and each loadRange adds
     * 1 before its request, so requests go 1, 2, 3 and so on.
     */
    private int pindex = 1;

    /*** 每页加载12条 ***/
    public static final int PER_PAGE = 12;

    public DocDataSource(DocRequestBean docRequestBean, List<DocViewModel.CallBack> callBacks) {
        this.docRequestBean = docRequestBean;
        this.callBacks = callBacks;
    }

    /**
     * 初始化时，只加载第一页的数据
     *
     * @param params   初始化加载的参数
     * @param callback 初始化时的回调
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<JobItemEntity> callback) {
        // Start again from page 1; with PER_PAGE 12 this request covers items 1 to 12.
        pindex = 1;

        MainMgr.getInstance().checkLogin(b -> {
            if (b) {

                IGetDataListener listener = new IGetDataListener<List<JobItemEntity>>() {
                    @Override
                    public void onSuccess(List<JobItemEntity> data) {
                        // A null reply becomes an empty list, so the paging callback never
                        // receives null and an empty first page ends loading.
                        if (data == null) {
                            data = Collections.emptyList();
                        }
                        // Position 0 is passed with no total count, which matches DocViewModel's
                        // config where placeholders are off.
                        callback.onResult(data, 0);

                        if (callBacks != null) {
                            for (DocViewModel.CallBack item : callBacks) {
                                item.onSuccess();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Object reason) {
                        // On failure the paging callback is not called; only the registered
                        // listeners hear of it, and they get the reason object.
                        if (callBacks != null) {
                            for (DocViewModel.CallBack item : callBacks) {
                                item.onFailure(reason);
                            }
                        }

                    }
                };

                // Tag id 0 means no tag filter: getTagJobList is called without a tag array. Any
                // other id is sent to getJobList as a one-element array.
                if (docRequestBean.getTagId() == 0) {
                    JobMgr.getInstance().getTagJobList(PER_PAGE,
                            pindex,
                            docRequestBean.getTitle(),
                            null,
                            null,
                            docRequestBean.getOrderType(),
                            listener);
                } else {
                    JobMgr.getInstance().getJobList(PER_PAGE,
                            pindex,
                            docRequestBean.getTitle(),
                            new int[]{docRequestBean.getTagId()},
                            null,
                            null,
                            docRequestBean.getOrderType(),
                            listener);
                }
            } else {
                // Logged out: an empty first page is delivered and listeners still get onSuccess,
                // so they see an empty list rather than a failure.
                callback.onResult(Collections.emptyList(), 0);

                if (callBacks != null) {
                    for (DocViewModel.CallBack item : callBacks) {
                        item.onSuccess();
                    }
                }

            }
        });


    }

    @Override
    public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<JobItemEntity> callback) {
        // The counter is raised before the request, so the first loadRange asks for page 2, which
        // is items 13 to 24 with PER_PAGE 12.
        pindex++;

        MainMgr.getInstance().checkLogin(b -> {
            if (b) {
                IGetDataListener listener = new IGetDataListener<List<JobItemEntity>>() {
                    @Override
                    public void onSuccess(List<JobItemEntity> data) {
                        if (data == null) {
                            data = Collections.emptyList();
                        }
                        callback.onResult(data);

                        if (callBacks != null) {
                            for (DocViewModel.CallBack item : callBacks) {
                                item.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object reason) {
                        if (callBacks != null) {
                            for (DocViewModel.CallBack item : callBacks) {
                                item.onFailure(reason);
                            }
                        }
                    }
                };

                if (docRequestBean.getTagId() == 0) {
                    JobMgr.getInstance().getTagJobList(PER_PAGE,
                            pindex,
                            docRequestBean.getTitle(),
                            null,
                            null,
                            docRequestBean.getOrderType(),
                            listener);
                } else {
                    JobMgr.getInstance().getJobList(PER_PAGE,
                            pindex,
                            docRequestBean.getTitle(),
                            new int[]{docRequestBean.getTagId()},
                            null,
                            null,
                            docRequestBean.getOrderType(),
                            listener);
                }
            } else {


                // An empty range while logged out tells the paging list there is nothing more to
                // append.
                callback.onResult(Collections.emptyList());

                if (callBacks != null) {
                    for (DocViewModel.CallBack item : callBacks) {
                        item.onSuccess();
                    }
                }

            }
        });
    }

}
