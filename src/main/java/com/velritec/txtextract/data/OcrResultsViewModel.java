/*
 * Loads, caches, saves back and shares the recognised text of one job, whose tasks are one per
 * image. Text is cached per task id in a LiveData map. getTxt serves a task from that cache.
 * Failing that, it asks the server for a user-edited version, and if there is none, it downloads
 * the raw result JSON from the task's result_url and parses it by job type. getTxts chains getTxt
 * over all tasks in order. saveModifiedContents uploads each cached text one after another. init
 * must be given the job before the other methods are used, since they read item.tasks.
 */
package com.velritec.txtextract.data;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velritec.txtextract.helper.MyException;
import com.velritec.txtextract.utile.FileUtil;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.UserBehaviourMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.entity.JobtaskItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IUploadListener;
import com.priratra.globallibs.misc.HttpUtil;
import com.priratra.globallibs.ui.dialog.ShareDialog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcrResultsViewModel extends ViewModel {
    // {[taskID, 文本]}
    private MutableLiveData<HashMap<Integer, String>> ocrResultsLiveData = new MutableLiveData<HashMap<Integer, String>>();
    // The map that the first put posts, kept so that puts made before it arrives reuse it.
    private HashMap<Integer, String> pendingResults;

    /**
     * Job whose tasks are shown; set by init and read by every loader and share method.
     */
    public JobItemEntity item;


    public void init(JobItemEntity item) {
        this.item = item;
    }

    /**
     * Returns the live map itself, so callers see later puts. Before the first posted value
     * arrives, it returns a new empty map on each call, and that map is not kept.
     */
    public HashMap<Integer, String> getOcrResults() {
        if (ocrResultsLiveData.getValue() == null) {
            return new HashMap<>();
        } else {
            return ocrResultsLiveData.getValue();
        }
    }

    /**
     * postValue delivers later on the main thread, so getValue stays null until then.
     * pendingResults lets puts in that gap share one map: put(7, a) then put(8, b) before delivery
     * both land in it, and the map that is posted holds both. Synchronized so puts from different
     * threads do not interleave on the map.
     */
    public synchronized void putOcrResults(int tid, String content) {
        HashMap<Integer, String> old = ocrResultsLiveData.getValue();
        if (old == null) {
            if (pendingResults == null) {
                pendingResults = new HashMap<>();
            }
            old = pendingResults;
        }
        old.put(tid, content);
        ocrResultsLiveData.postValue(old);
    }

    public void saveModifiedContents(IGetDataListener<Object> listener) {
        Observable<String> obv = null;
        // Only tasks with cached text are uploaded. Their observables are joined with concatWith,
        // so uploads run one after another and stop at the first error.
        for (JobtaskItemEntity task : this.item.tasks) {
            if (!getOcrResults().containsKey(task.id)) {
                continue;
            }
            Observable<String> o = saveModifiedContent(task, getOcrResults().get(task.id));
            if (obv == null) {
                obv = o;
            } else {
                obv = obv.concatWith(o);
            }
        }

        if (obv != null) {
            obv.subscribe(new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {

                }

                @Override
                public void onError(Throwable e) {
                    // Upload failures come wrapped in MyException, and its reason object is handed
                    // on to the listener.
                    if (e instanceof MyException) {
                        MyException myException = (MyException) e;
                        listener.onFailure(myException.getReasonObj());
                    }
                }

                @Override
                public void onComplete() {
                    // Success is reported once, after the last upload completes; with nothing
                    // cached, it is reported at once below.
                    listener.onSuccess(null);
                }
            });
        } else {
            listener.onSuccess(null);
        }
    }

    private Observable<String> saveModifiedContent(JobtaskItemEntity task, String modifiedContent) {
        // The upload starts only when this observable is subscribed, which is what lets concatWith
        // run the uploads in sequence. The text is sent under "modified_content", the same key
        // getTxt reads back.
        return Observable.create(emitter -> {
            JSONObject json = new JSONObject();
            try {
                json.put("modified_content", modifiedContent);
                JobMgr.getInstance().syncCustomContent(task.id, json, new IUploadListener() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Object reason) {
                        emitter.onError(new MyException(reason));
                    }
                });
            } catch (JSONException e) {
                emitter.onError(new MyException());
            }
        });
    }

    /**
     * 获取这个图片修改后的文本
     */
    private void getModifiedContent(int tid, IGetDataListener<JSONObject> callback) {
        JobMgr.getInstance().getCustomContent(tid, callback);
    }

    /**
     * 获取这个图片的文本
     */
    public Observable<String> getTxt(int index) {
        // The task is looked up at call time, so an index outside item.tasks throws here and not
        // inside the observable.
        JobtaskItemEntity task = item.tasks.get(index);
        return Observable.create(emitter -> {
            // 从内存获取
            if (getOcrResults().containsKey(task.id)) {
                emitter.onNext(getOcrResults().get(task.id));
                emitter.onComplete();
                return;
            }

            // 从服务器获取
            getModifiedContent(task.id, new IGetDataListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    // A non-null reply means the server has saved custom content. If the key is
                    // missing, an empty string is emitted and nothing is cached.
                    if (data != null) {
                        String content = "";
                        if (data.has("modified_content")) {
                            content = data.optString("modified_content");
                            // 放入内存
                            putOcrResults(task.id, content);
                        }
                        emitter.onNext(content);
                        emitter.onComplete();
                    } else {
                        // 解析
                        if (task.result_url == null || task.result_url.isEmpty()) {
                            emitter.onError(new MyException());
                            return;
                        }
                        HttpUtil.getURLJson(task.result_url, new IGetDataListener<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                if (jsonObject == null) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                    return;
                                }

                                String ocrText = null;
                                // Job type selects the parser: 41 reads lines[].text, 4 or 5 read
                                // words_result[].words, and 51 reads the regions format. Any other
                                // type leaves ocrText null.
                                if (item.jobtype == 41) {
                                    ocrText = txtOcrTextIn(jsonObject);
                                } else if (item.jobtype == 5 || item.jobtype == 4) {
                                    ocrText = txtOcr(jsonObject);
                                } else if (item.jobtype == 51) {
                                    ocrText = txtOcrYoudao(jsonObject);
                                }
                                // A null result, from an unknown job type or a missing array,
                                // emits empty text. That text is not cached, so a later call asks
                                // the server again.
                                if (ocrText == null) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                    return;
                                }

                                // 格式化
                                String text = getSegmentResult(ocrText);
                                // 放入内存
                                putOcrResults(task.id, text);
                                // The formatted text was cached before being emitted, so the next
                                // getTxt for this task is served from memory.
                                emitter.onNext(text);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(Object reason) {
                                emitter.onError(new MyException(reason));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Object reason) {
                    emitter.onError(new MyException(reason));
                }
            });
        });
    }


    /**
     * 依次获取所有图片的文本
     */
    public Observable<String> getTxts() {
        // concatWith subscribes to each getTxt only after the previous one completes, so texts
        // arrive in task order and requests go out one at a time.
        Observable<String> obv = null;
        for (int i = 0; i < item.tasks.size(); i++) {
            Observable<String> o = getTxt(i);
            if (obv == null) {
                obv = o;
            } else {
                obv = obv.concatWith(o);
            }
        }
        return obv;
    }

    /**
     * 解析 lines 格式的识别结果
     */
    private String txtOcrTextIn(JSONObject jsonObject) {
        StringBuilder sb = new StringBuilder();
        JSONArray arrs = jsonObject.optJSONArray("lines");
        if (arrs == null) {
            return null;
        }
        for (int i = 0; i < arrs.length(); i++) {
            // Each entry becomes one line ending in a newline; for example, lines [{text: "A"},
            // {text: "B"}] give "A\nB\n".
            sb.append(arrs.optJSONObject(i).optString("text")).append("\n");
        }
        return sb.toString();
    }

    /**
     * 解析 words_result 格式的识别结果
     */
    private String txtOcr(JSONObject jsonObject) {
        StringBuilder sb = new StringBuilder();
        JSONArray arrs = jsonObject.optJSONArray("words_result");
        if (arrs == null) {
            return null;
        }
        for (int i = 0; i < arrs.length(); i++) {
            // Same line-per-entry layout as txtOcrTextIn, but read from the "words" field.
            sb.append(arrs.optJSONObject(i).optString("words")).append("\n");
        }
        return sb.toString();
    }

    /**
     * 解析有道识别结果
     */
    private String txtOcrYoudao(JSONObject jsonObject) {
        StringBuilder sb = new StringBuilder();
        JSONArray regions = jsonObject.optJSONArray("regions");
        if (regions == null) {
            return null;
        }
        // Lines inside a region are joined with no separator, and each region ends with one
        // newline. For example, regions with lines [A, B] and [C] give "AB\nC\n".
        for (int i = 0; i < regions.length(); i++) {
            JSONObject regionsObj = regions.optJSONObject(i);
            if (regionsObj == null) {
                continue;
            }
            JSONArray lines = regionsObj.optJSONArray("lines");
            if (lines == null) {
                continue;
            }
            for (int j = 0; j < lines.length(); j++) {
                JSONObject line = lines.optJSONObject(j);
                if (line == null) {
                    continue;
                }
                sb.append(line.optString("text"));
            }
            // 换行
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Indents each line by four spaces. split drops trailing empty pieces, so "A\nB\n" becomes "
     * A\n    B\n", while "" becomes "    \n".
     */
    private String getSegmentResult(String result) {
        StringBuilder sb = new StringBuilder();
        String[] lines = result.split("\n");
        for (String line : lines) {
            sb.append("    ").append(line).append("\n");
        }
        return sb.toString();
    }

    /**
     * 分享txt文件
     */
    public void shareTxtFile(final FragmentActivity activity, int index) {
        getTxt(index).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

                // The file is named after the job title in the cache directory. shareTXTFiles
                // builds the same path, so both shares use one file name.
                String path = FileUtil.getCacheFilePath(AppInfo.appContext, item.title + ".txt");
                File txtFile = FileUtil.writeTextToFile(path, s);
                // If writeTextToFile returns null, the share dialog is not shown and no share is
                // recorded.
                if (txtFile == null) {
                    return;
                }
                ShareDialog.share(activity, txtFile.getPath());
                UserBehaviourMgr.getInstance().fileShare_success(0);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 分享所有文本
     */
    public void shareTXTFiles(final FragmentActivity activity) {
        StringBuilder sb = new StringBuilder();
        getTxts().subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // Texts are separated by three newlines. The file is written only in onComplete,
                // after every task's text has arrived.
                sb.append(s).append("\n\n\n");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                String path = FileUtil.getCacheFilePath(AppInfo.appContext, item.title + ".txt");
                File txtFile = FileUtil.writeTextToFile(path, sb.toString());
                if (txtFile == null) {
                    return;
                }
                ShareDialog.share(activity, txtFile.getPath());
                UserBehaviourMgr.getInstance().fileShare_success(0);
            }
        });
    }
}
