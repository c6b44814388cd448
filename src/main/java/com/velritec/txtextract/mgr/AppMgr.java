/*
 * Keeps app-wide preferences in AppStorage and saves edited task text, reached through one lazily
 * created shared instance. init seeds the two sort flags with true only when absent, so choices
 * the user already saved survive restarts, and the sort getters and setters then use the same
 * keys. OCR tip flags are stored per job type. saveModifiedContents turns each edited task into a
 * deferred upload through JobMgr, chains the uploads with concatWith so they run one after
 * another, and reports a single success or the first failure to the listener.
 */
package com.velritec.txtextract.mgr;

import com.velritec.txtextract.helper.MyException;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.entity.JobtaskItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IUploadListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMgr {
    private static AppMgr _instance;
    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static AppMgr getInstance() {
        if(_instance == null) {
            _instance = new AppMgr();
        }
        return _instance;
    }

    /**
     * Call before isNameSort or isIconSort is read, otherwise their keys may not exist yet in
     * AppStorage.
     */
    public void init() {
        initSetting();
    }

    /**
     * 设置缺省属性
     */
    private static void initSetting() {
        if(!AppStorage.contains("iconSort")) {
            AppStorage.putBoolean("iconSort", true);
        }
        if(!AppStorage.contains("nameSort")) {
            AppStorage.putBoolean("nameSort", true);
        }
    }

    public boolean isNameSort() {
        return AppStorage.getBoolean("nameSort");
    }

    public boolean isIconSort() {
        return AppStorage.getBoolean("iconSort");
    }

    public void setNameSort(boolean b) {
        AppStorage.putBoolean("nameSort", b);
    }

    public void setIconSort(boolean b) {
        AppStorage.putBoolean("iconSort", b);
    }

    public void setOcrTip(int type) {
        // The key is "TypeTip" followed by the type number, so type 5 writes "TypeTip5", the same
        // key disableOcrTip reads.
        AppStorage.putBoolean("TypeTip" + type, true);
    }

    public boolean disableOcrTip(int type) {
        // When AppUtil.isGoogle() is true the tip counts as disabled whatever flag is stored.
        if(AppUtil.isGoogle()) {
            return true;
        }
        return AppStorage.getBoolean("TypeTip" + type);
    }

    /**
     * 保存编辑
     */
    public void saveModifiedContents(JobItemEntity mJobEntity, HashMap<Integer, String> modiftMap, IGetDataListener<Object> listener) {
        // Stays null when no task id appears in modiftMap; then nothing is subscribed and the
        // listener is never called.
        Observable<String> task = null;
        for (JobtaskItemEntity tasks : mJobEntity.tasks) {
            if (modiftMap.containsKey(tasks.id)) {
                Observable<String> temp = saveModifiedContent(tasks, modiftMap.get(tasks.id));
                if(task == null) {
                    task = temp;
                } else {
                    // concatWith subscribes to the next upload only after the previous one
                    // completes, so with edits for tasks 7 then 9 in task order, 9 uploads after 7
                    // succeeds, and an error ends the chain.
                    task = task.concatWith(temp);
                }
            }
        }
        if(task != null) {
            task.subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String resp) {

                }

                @Override
                public void onError(Throwable e) {
                    // Upload failures arrive wrapped in MyException carrying the reason object
                    // from JobMgr, which is passed on unchanged.
                    MyException exception = (MyException) e;
                    listener.onFailure(exception.getReasonObj());
                }

                @Override
                public void onComplete() {
                    // Runs once, after every chained upload has completed.
                    listener.onSuccess(null);
                }
            });
        }
    }

    private Observable<String> saveModifiedContent(JobtaskItemEntity entity, String content) {
        // Nothing is sent until subscription; each subscription posts {"modified_content":
        // content} for the task's id.
        return Observable.create(e -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("modified_content", content);
                JobMgr.getInstance().syncCustomContent(entity.id, jsonObject, new IUploadListener() {
                    @Override
                    public void onSuccess(String content) {
                        // Emitting and then completing lets concatWith start the next upload in
                        // the chain.
                        e.onNext(content);
                        e.onComplete();
                    }
                    @Override
                    public void onFailure(Object reson) {
                        e.onError(new MyException(reson));
                    }
                });
            } catch (JSONException ex) {
                e.onError(null);
            }
        });
    }

    private void getModifiedContent(int id, IGetDataListener<JSONObject> listener) {
        JobMgr.getInstance().getCustomContent(id, listener);
    }

    /**
     * 是否展示广告
     */
    public static boolean showAd(int jobType) {
        return jobType == 41 || jobType == 4 || jobType == 51;
    }

}
