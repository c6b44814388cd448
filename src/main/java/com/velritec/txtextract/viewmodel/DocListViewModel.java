/*
 * Holds the document list screen's data: a first page of recognition jobs in listData, and a
 * combined list of tags and jobs in tagAndJobListData. load fetches tag pages one after another,
 * gathering up to four preview URLs per tag. It then fetches job pages, keeping only jobs whose
 * tag is "0", until a page comes back short, empty or failed. allList collects every entry in load
 * order, and the combined list puts tags before jobs, then is reordered by name or kept in load
 * order. reset clears paging state and reloads, and delete removes entries locally before asking
 * the server.
 */
package com.velritec.txtextract.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.base.BaseViewModel;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class DocListViewModel extends BaseViewModel {

    private MutableLiveData<List<JobItemEntity>> listData;
    private MutableLiveData<List<JobItemEntity>> tagAndJobListData;
    /**
     * Every tag and job fetched since the last reset, in load order; both sort methods build their
     * output from it.
     */
    private final ArrayList<JobItemEntity> allList = new ArrayList<>();

    /**
     * Preview entries in the order their tags were loaded; only reset clears it.
     */
    private final List<JobImgUrl> timeSortJobImgUrls = new ArrayList<>();

    private final List<JobImgUrl> jobImgUrls = new ArrayList<>();

    /**
     * Page counters are bumped before each request, so the first request asks for page 1. A page
     * with fewer than pSize entries ends that phase.
     */
    public int tag_pIndex = 0, job_pIndex = 0, pSize = 10;

    private int imgLoadIndex = 0;

    /**
     * isNameSort starts true and reset leaves it alone, so the chosen order survives a reload.
     * While isLoadImgUrls is set, loadImgUrls returns at once.
     */
    private boolean isTagListEnd = false, isJobListEnd = false, isNameSort = true, isLoadImgUrls = false;

    public List<JobImgUrl> getJobImgUrls() {
        return jobImgUrls;
    }

    /**
     * 取ocr result
     * */
    public MutableLiveData<List<JobItemEntity>> getListData() {
        // Created on first call. When logged out the empty LiveData is returned with no request;
        // otherwise the first page is requested only while no value has been posted, so later
        // calls reuse it.
        if (listData == null) {
            listData = new MutableLiveData<>();
        }
        if(!MainMgr.getInstance().isLogin()){
            return listData;
        }
        if (listData.getValue() == null) {
            JobMgr.getInstance().getJobList(null, 10, 10, 1, null, new IGetDataListener<List<JobItemEntity>>() {
                @Override
                public void onSuccess(List<JobItemEntity> dataObj) {
                    listData.postValue(dataObj);
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
        return listData;
    }

    /**
     * 初始化list
     * */
    private void loadListData() {

        // Unlike getListData this always requests the first page and posts it, which reset uses to
        // refresh listData.
        JobMgr.getInstance().getJobList(null, 10, 10, 1, null, new IGetDataListener<List<JobItemEntity>>() {
            @Override
            public void onSuccess(List<JobItemEntity> dataObj) {
                if (listData == null) {
                    listData = new MutableLiveData<>();
                }
                listData.postValue(dataObj);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * 递归获取全部list
     * resetListener 重置数据
     * */
    public void load(ResetListener resetListener){

        // Each finished request calls load again, so pages are fetched one at a time. Tag pages
        // come first, and once isTagListEnd is set the calls move on to job pages.
        if (isTagListEnd) {
            // 获取ocr 列表
            job_pIndex = job_pIndex + 1;
            JobMgr.getInstance().getJobList(pSize, job_pIndex, new IGetDataListener<List<JobItemEntity>>() {
                @Override
                public void onSuccess(List<JobItemEntity> joblist) {
                    if (joblist.size() > 0) {
                        // 排因分组和文件
                        List<JobItemEntity> temp = new ArrayList<>();
                        for (JobItemEntity jobItemEntity : joblist) {
                            // Only jobs whose tag field is "0" are kept, but the other entries of
                            // the page still count toward the page size check below.
                            if(jobItemEntity.tag != null && jobItemEntity.tag.equals("0")){
                                temp.add(jobItemEntity);
                            }

                        }
                        allList.addAll(temp);
                        // 是否结束
                        if(joblist.size() < pSize){
                            // With pSize 10, a page of 7 entries ends the job phase here. A full
                            // page of 10 leaves isJobListEnd false, so the recursion below fetches
                            // the next page. At the end the result is published and resetListener
                            // is told once.
                            isJobListEnd = true;
                            postJobAndTagList();
                            if(resetListener != null){
                                resetListener.ok();
                            }
                        }
                    }else{
                        // An empty job page ends loading the same way as a short one.
                        isJobListEnd = true;
                        postJobAndTagList();
                        if(resetListener != null){
                            resetListener.ok();
                        }
                    }

                    if(!isJobListEnd){
                        // 递归
                        load(resetListener);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    // A failed job request also ends loading and publishes whatever was collected.
                    isJobListEnd = true;
                    postJobAndTagList();
                    if(resetListener != null){
                        resetListener.ok();
                    }
                }
            });
        }else{
            // 获取分组列表
            tag_pIndex = tag_pIndex + 1;
            TagMgr.getInstance().getTagListWithTagCnt(tag_pIndex, pSize, new IGetDataListener<List<JobItemEntity>>() {
                @Override
                public void onSuccess(List<JobItemEntity> tagData) {
                    // A non-empty tag page waits for its previews before the next load;
                    // loadImgUrls adds the tags to allList and may set isTagListEnd. If it fails,
                    // that page's tags are not added and the next tag page is requested.
                    if (tagData.size() > 0) {
                        // 获取分组下item的图片
                        loadImgUrls(tagData, new IGetDataListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean dataObj) {
                                load(resetListener);
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                load(resetListener);
                            }
                        });
                    }else{
                        // An empty page or a failed tag request moves on to the job phase.
                        isTagListEnd = true;
                        load(resetListener);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    isTagListEnd = true;
                    load(resetListener);
                }
            });
        }
    }

    /**
     * combine list
     * */
    private void postJobAndTagList(){
        // Splits allList into tags then jobs, keeping load order within each group.
        List<JobItemEntity> tags = new ArrayList<>();
        List<JobItemEntity> jobs = new ArrayList<>();
        for (JobItemEntity jobItemEntity : allList) {
            if(jobItemEntity.isTag){
                tags.add(jobItemEntity);
            }else{
                jobs.add(jobItemEntity);
            }
        }
        List<JobItemEntity> combinedList = new ArrayList<>();
        combinedList.addAll(tags);
        combinedList.addAll(jobs);
        // combinedList is a new object on each call, so this check always passes and the list is
        // posted; the chosen sort then posts a reordered list. tagAndJobListData must have been
        // created by getTagAndJobListData before this runs.
        if(tagAndJobListData.getValue() != combinedList){
            tagAndJobListData.postValue(combinedList);
        }

        if(isNameSort){
            // 按名称排序
            nameSort();
        }else{
            // 按时间排序
            timeSort();
        }
    }


    /**
     * 获取每个分组下前4个item的图片地址
     * */
    private void loadImgUrls(List<JobItemEntity> tagData, IGetDataListener<Boolean> listener) {

        if(isLoadImgUrls){
            return;
        }

        imgLoadIndex = 0;

        int allCount = tagData.size();
        // One count per tag. await blocks the calling thread until every tag's request has
        // reported back. Each tag's previews go to its own slot, so they keep the tags' order.
        CountDownLatch latch = new CountDownLatch(allCount);
        JobImgUrl[] slots = new JobImgUrl[allCount];

        for(int i = 0; i < allCount; i ++){

            JobItemEntity jobItemEntity = tagData.get(i);
            int index = i;

            TagMgr.getInstance().getJobFromTag(1, 4, jobItemEntity.id, new IGetDataListener<List<JobItemEntity>>() {
                @Override
                public void onSuccess(List<JobItemEntity> dataObj) {
                    isLoadImgUrls = true;
                    if(dataObj.size() > 0){
                        // Takes one URL per returned job, from its first task's query_data "url";
                        // with two jobs returned, entries 2 and 3 stay null.
                        String[] urls = new String[4];
                        for(int i = 0; i < dataObj.size(); i ++){
                            urls[i] = dataObj.get(i).tasks.get(0).query_data.optString("url");
                        }
                        slots[index] = new JobImgUrl(urls, jobItemEntity);
                    }else{
                        // A tag with no jobs gets four null entries, so every tag still has a
                        // slot.
                        slots[index] = new JobImgUrl(new String[4], jobItemEntity);
                    }
                    latch.countDown();

                }

                @Override
                public void onFailure(Object reasonObj) {
                    // The latch counts down on failure too, so one failed tag does not hold up
                    // await; that tag shows no previews.
                    slots[index] = new JobImgUrl(new String[4], jobItemEntity);
                    latch.countDown();
                }
            });

        }


        try {
            latch.await();

            // Tags join allList only after every preview is in. With pSize 10, a page of 6 tags
            // marks the tag phase finished, so the next load call starts on jobs.
            allList.addAll(tagData);
            if(tagData.size() < pSize){
                isTagListEnd = true;
            }

            // Pages add up. timeSortJobImgUrls keeps the load order so timeSort can restore it
            // after nameSort reorders jobImgUrls.
            jobImgUrls.addAll(Arrays.asList(slots));
            timeSortJobImgUrls.addAll(Arrays.asList(slots));

            isLoadImgUrls = false;
            listener.onSuccess(true);
        } catch (InterruptedException e) {
            // If the wait is interrupted, the page's tags and previews are dropped and the
            // listener gets the exception.
            isLoadImgUrls = false;
            listener.onFailure(e);
        }

    }

    /**
     * 初始化列表 combine list
     * */
    public MutableLiveData<List<JobItemEntity>> getTagAndJobListData() {
        if (tagAndJobListData == null) {
            tagAndJobListData = new MutableLiveData<>();
        }
        if(!MainMgr.getInstance().isLogin()){
            return tagAndJobListData;
        }

        // Starts loading only when nothing has been posted yet and no load (reset) is under way.
        if (tagAndJobListData.getValue() == null && tag_pIndex == 0) {

            // 一次性获取列表 递归获取数据
            load(null);
        }
        return tagAndJobListData;
    }

    /**
     * 重置列表
     * */
    public void reset(ResetListener resetListener) {
        // Clears paging state first so both phases start again at page 1. When logged out nothing
        // is loaded and resetListener is never called.
        reset();
        if(MainMgr.getInstance().isLogin()){

            loadListData();
            // This callback runs after postJobAndTagList has already posted and sorted the list,
            // so the split, post and sort happen again before the caller's listener is told.
            load(() -> {

                List<JobItemEntity> tags = new ArrayList<>();
                List<JobItemEntity> jobs = new ArrayList<>();

                for (JobItemEntity jobItemEntity : allList) {
                    if(jobItemEntity.isTag){
                        tags.add(jobItemEntity);
                    }else{
                        jobs.add(jobItemEntity);
                    }
                }

                List<JobItemEntity> combinedList = new ArrayList<>();
                combinedList.addAll(tags);
                combinedList.addAll(jobs);
                tagAndJobListData.postValue(combinedList);

                // 按名称排序
                if(isNameSort){
                    nameSort();
                }else{
                    // 按时间排序
                    timeSort();
                }

                if(resetListener != null){
                    resetListener.ok();
                }
            });

        }

    }

    /**
     * 重置
     * */
    private void reset(){
        // Leaves listData, isNameSort and isLoadImgUrls as they are.
        tag_pIndex = 0;
        job_pIndex = 0;
        isTagListEnd = false;
        isJobListEnd = false;
        timeSortJobImgUrls.clear();
        jobImgUrls.clear();
        allList.clear();
    }


    /**
     * 删除
     * */
    public void delete(List<JobItemEntity> selectJob, IGetDataListener<Boolean> listener) {

        // Entries leave the shown list and allList before any server call, matched by
        // JobItemEntity equality, and they stay removed even if deletion fails.
        List<JobItemEntity> finalData = tagAndJobListData.getValue() != null ? new ArrayList<>(tagAndJobListData.getValue()) : new ArrayList<>();
        finalData.removeAll(selectJob);
        allList.removeAll(selectJob);
        tagAndJobListData.postValue(finalData);

        List<JobItemEntity> tagList = new ArrayList<>();
        List<JobItemEntity> jobList = new ArrayList<>();

        for (JobItemEntity jobItemEntity : selectJob) {
            if (jobItemEntity.isTag) {
                tagList.add(jobItemEntity);
            } else {
                jobList.add(jobItemEntity);
            }
        }
        // Tags are deleted by int id and jobs by their id as a string.
        int[] tagArr = new int[tagList.size()];
        for (int i = 0; i < tagList.size(); i++) {
            tagArr[i] = tagList.get(i).id;
        }

        List<String> jobStr = new ArrayList<>();
        for (JobItemEntity jobItemEntity : jobList) {
            jobStr.add("" + jobItemEntity.id);
        }

        // 删除分组
        if (tagList.size() > 0) {
            // Tags are deleted first, and jobs only after that succeeds. A failed tag delete
            // reports onFailure and skips the jobs, a failed job delete reports onSuccess(false),
            // and full success reports true. With nothing selected no request is made and the
            // listener is never called.
            TagMgr.getInstance().deleteTag(tagArr, new IGetDataListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject dataObj) {

                    // 删除job
                    if (jobStr.size() > 0) {
                        JobMgr.getInstance().delJobItems(jobStr, new IGetDataListener() {
                            @Override
                            public void onSuccess(Object dataObj) {
                                listener.onSuccess(true);
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                // 部分失败
                                listener.onSuccess(false);
                            }
                        });
                    } else {
                        listener.onSuccess(true);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    listener.onFailure(reasonObj);
                }
            });

        } else if (jobStr.size() > 0) {
            JobMgr.getInstance().delJobItems(jobStr, new IGetDataListener() {
                @Override
                public void onSuccess(Object dataObj) {

                    listener.onSuccess(true);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    listener.onSuccess(false);
                }
            });
        }
    }


    /**
     * 名字排序
     * */
    public void nameSort(){
        // The choice is saved under "nameSort" in AppStorage. Tags and jobs are each sorted by
        // title and tags stay first, while allList itself keeps load order.
        isNameSort = true;
        AppStorage.putBoolean("nameSort", isNameSort);

        ArrayList<JobItemEntity> tagList = new ArrayList<>();
        ArrayList<JobItemEntity>  jobList = new ArrayList<>();


        for (JobItemEntity job : allList) {
            if (job.isTag) {
                tagList.add(job);
            }else{
                jobList.add(job);
            }
        }

        Collections.sort(tagList, (item1, item2) -> compareByTitle(item1.title, item2.title));
        Collections.sort(jobList, (item1, item2) -> compareByTitle(item1.title, item2.title));

        List<JobItemEntity> combinedList = new ArrayList<>();
        combinedList.addAll(tagList);
        combinedList.addAll(jobList);

        tagAndJobListData.postValue(combinedList);

        // jobImgUrls is sorted through a copy and refilled in place, so getJobImgUrls keeps
        // returning the same list, now in tag title order.
        ArrayList<JobImgUrl> tempJobImgUrls = new ArrayList<>(jobImgUrls);
        Collections.sort(tempJobImgUrls, (item1, item2) -> compareByTitle(item1.jobItemEntity.title, item2.jobItemEntity.title));
        jobImgUrls.clear();
        jobImgUrls.addAll(tempJobImgUrls);


    }

    /**
     * 时间排序
     * */
    public void timeSort(){
        // Posts allList in load order, tags first, and refills jobImgUrls from timeSortJobImgUrls
        // to undo any name sort.
        isNameSort = false;
        AppStorage.putBoolean("nameSort", isNameSort);

        ArrayList<JobItemEntity> tagList = new ArrayList<>();
        ArrayList<JobItemEntity>  jobList = new ArrayList<>();

        for (JobItemEntity job : allList) {
            if (job.isTag) {
                tagList.add(job);
            }else{
                jobList.add(job);
            }
        }

        List<JobItemEntity> combinedList = new ArrayList<>();
        combinedList.addAll(tagList);
        combinedList.addAll(jobList);

        tagAndJobListData.postValue(combinedList);

        jobImgUrls.clear();
        jobImgUrls.addAll(timeSortJobImgUrls);
    }


    private static int compareByTitle(String leftTitle, String rightTitle) {
        // A new Collator is taken for each comparison; it orders titles by Chinese-locale rules
        // rather than by raw char values.
        Collator collator = Collator.getInstance(Locale.CHINA);

        return collator.compare(leftTitle, rightTitle);
    }

    /**
     * Called once, when load ends the job phase.
     */
    public interface ResetListener{
        void ok();
    }

    /**
     * Pairs a tag with its four preview URL slots, any of which may be null.
     */
    public static class JobImgUrl{
        public String[] imgUrls;
        public JobItemEntity jobItemEntity;

        JobImgUrl(String[] imgUrls, JobItemEntity jobItemEntity){
            this.imgUrls = imgUrls;
            this.jobItemEntity = jobItemEntity;
        }
    }
}
