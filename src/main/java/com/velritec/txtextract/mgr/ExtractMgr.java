/*
 * Each public entry point first uploads through JobMgr, wraps the returned URLs in a JSON array of
 * objects with a url key, submits that array, parses the submit response as a JSON object and
 * hands it to one of two query overloads, chosen by the listener type. Polling reads the job id
 * from the response's data field and reschedules itself through AppUtil.runDelay until the first
 * task's result URL begins with http. Failure counts live in resumeNums, which both overloads and
 * all jobs share. The instance is created on the first getInstance call and reused afterwards.
 */
package com.velritec.txtextract.mgr;

import android.net.Uri;

import com.velritec.txtextract.listener.GetListListener;
import com.velritec.txtextract.listener.MyListener;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IMultipleUploadListener;
import com.priratra.globallibs.listener.IUploadListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads files, submits jobs and polls until each job's first task has an http result URL. A
 * failed upload, submission or fourth failed query is reported to the listener as null.
 */
public class ExtractMgr {

    /**
     * Holds the single shared manager; stays null until getInstance first runs.
     */
    private static ExtractMgr _instance;

    public static ExtractMgr getInstance() {
        if (_instance == null) {
            _instance = new ExtractMgr();
        }
        return _instance;
    }

    //提交单任务
    public void submitJob(int type, String filename, Uri img, MyListener listener) {
        // Only one object with this file's URL goes into the job parameters. If upload, submit or
        // polling fails, the listener gets null.
        JobMgr.getInstance().uploadFile(img, new IUploadListener() {
            @Override
            public void onSuccess(String url) {
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                AppUtil.e(url);
                try {
                    object.put("url", url);
                } catch (JSONException e) {
                    AppUtil.e(e);
                }
                array.put(object);
                // With a MyListener, query resolves to the overload that polls every 1 s while
                // pending and retries failed queries after 2 s.
                JobMgr.getInstance().submitJob(filename, type, array, new IGetDataListener<Object>() {
                    @Override
                    public void onSuccess(Object dataObj) {
                        try {
                            // The submit response is turned back into text and parsed as a JSON
                            // object; query then reads the job id from its data field.
                            JSONObject object = new JSONObject(dataObj.toString());
                            query(object, listener);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.callback(null);
                    }
                });
            }

            @Override
            public void onFailure(Object errObj) {
                listener.callback(null);
            }
        });
    }


    //提交多任务
    public void submitJobs(int type, String filename, List<Uri> img, List<FileInfo> fileInfos, GetListListener listener) {
        JobMgr.getInstance().uploadFiles(img, fileInfos, new IMultipleUploadListener() {
            @Override
            public void onSuccess(HashMap<Uri, String> retlist) {
                JSONArray array = new JSONArray();
                // Walking img rather than retlist keeps the parameter array in the caller's Uri
                // order, so the n-th object matches the n-th input file.
                for (Uri uri : img) {
                    AppUtil.e(retlist.get(uri));
                    try {
                        JSONObject object = new JSONObject();
                        object.put("url", retlist.get(uri));
                        // For type 4 only, each object also carries language_type set to
                        // auto_detect; other types send the url alone.
                        if (type == 4){
                            object.put("language_type", "auto_detect");
                        }
                        array.put(object);
                        AppUtil.e(retlist.get(uri));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // All files go into one job, and with a GetListListener query resolves to the
                // overload that polls every 2 s while pending and retries failures after 1 s.
                JobMgr.getInstance().submitJob(filename, type, array, new IGetDataListener<Object>() {
                    @Override
                    public void onSuccess(Object dataObj) {
                        try {
                            JSONObject object = new JSONObject(dataObj.toString());
                            query(object, listener);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        AppUtil.e("上传任务错误");
                        listener.callback(null);
                    }
                });
            }

            @Override
            public void onFailure(Object errObj) {
                AppUtil.e("上传文件错误");
                listener.callback(null);
            }
        });
    }

    //提交任务(附带结果文件)
    public void submitJob(int type, String filename, Uri img, Uri result, GetListListener listener) {
        // The source file is uploaded first; the result file upload starts only after that
        // succeeds, so a failure at either step reports null and submits nothing.
        JobMgr.getInstance().uploadFile(img, new IUploadListener() {
            @Override
            public void onSuccess(String url) {
                JSONArray jobparams = new JSONArray();
                JSONObject object = new JSONObject();
                AppUtil.e(url);
                try {
                    object.put("url", url);
                } catch (JSONException e) {
                    AppUtil.e(e);
                }
                jobparams.put(object);
                JobMgr.getInstance().uploadFile(result, new IUploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        // Unlike jobparams, this second array holds the bare result URL string,
                        // not an object, and goes to the submitJob overload that takes an extra
                        // array.
                        JSONArray array = new JSONArray();
                        array.put(url);
                        JobMgr.getInstance().submitJob(filename, type, jobparams, array, new IGetDataListener<Object>() {
                            @Override
                            public void onSuccess(Object dataObj) {
                                AppUtil.e("data=======>" + dataObj.toString());
                                try {
                                    JSONObject object = new JSONObject(dataObj.toString());
                                    query(object, listener);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                // Precondition: JobMgr must pass a ServiceErr here, since its code
                                // is read through a cast before the listener is called.
                                AppUtil.e("查询任务错误" + ((ServiceErr) reasonObj).code);
                                listener.callback(null);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object errObj) {
                        AppUtil.e("上传文件错误");
                        listener.callback(null);
                    }
                });
            }

            @Override
            public void onFailure(Object errObj) {
                AppUtil.e("上传文件错误 ======> ");
                listener.callback(null);
            }
        });
    }

    /**
     * Retry counts are kept per job id in resumeNums and cleared when that job finishes.
     */
    private final HashMap<Integer, Integer> resumeNums = new HashMap<>();
    //轮询任务直到有结果地址,查询失败最多重试3次
    private void query(JSONObject data, MyListener listener) {
        // The job id is data.optInt("data"), which is 0 when the field is missing or not a number;
        // the same expression keys resumeNums.
        JobMgr.getInstance().queryJob(data.optInt("data"), new IGetDataListener<JobItemEntity>() {
            @Override
            public void onSuccess(JobItemEntity dataObj) {
                // Only the first task's result_url decides completion, even for a job submitted
                // with several files; a value starting with https also passes since it begins with
                // http.
                String result_url = dataObj.tasks.get(0).result_url;
                if (result_url != null && result_url.startsWith("http")) {
                    resumeNums.remove(data.optInt("data"));
                    listener.callback(dataObj);
                } else {
                    // Still pending: poll again after 1 s. Pending polls neither count as failures
                    // nor reset the count, so the three retries are total failed queries for the
                    // job, not consecutive ones.
                    AppUtil.runDelay(1000, () -> query(data,listener));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Worked example: a job whose queries keep failing stores 1, 2, then 3, with a 2 s
                // wait before each retry; the fourth failure reads 3, fails num < 3 and gives the
                // listener null.
                int num = resumeNums.containsKey(data.optInt("data")) ? resumeNums.get(data.optInt("data")) : 0;
                if (num < 3)
                {
                    resumeNums.put(data.optInt("data"), num + 1);
                    AppUtil.runDelay(2000, () -> query(data, listener));
                } else {
                    listener.callback(null);
                }
                AppUtil.e("查询任务错误" + reasonObj.toString());
            }
        });
    }

    /**
     * Same polling as the MyListener overload, but with the two delays swapped: pending polls wait
     * 2 s and failed queries retry after 1 s.
     */
    private void query(JSONObject data, GetListListener listener) {
        JobMgr.getInstance().queryJob(data.optInt("data"), new IGetDataListener<JobItemEntity>() {
            @Override
            public void onSuccess(JobItemEntity dataObj) {
                String result_url = dataObj.tasks.get(0).result_url;
                if (result_url != null && result_url.startsWith("http")) {
                    resumeNums.remove(data.optInt("data"));
                    listener.callback(dataObj);
                } else {
                    AppUtil.runDelay(2000, () -> query(data, listener));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                int num = resumeNums.containsKey(data.optInt("data")) ? resumeNums.get(data.optInt("data")) : 0;
                if (num < 3)
                {
                    resumeNums.put(data.optInt("data"), num + 1);
                    AppUtil.runDelay(1000, () -> query(data, listener));
                } else {
                    listener.callback(null);
                }
                // As at the result-file submission, reasonObj must be a ServiceErr for its code to
                // be logged.
                AppUtil.e("查询任务错误" + ((ServiceErr) reasonObj).code);
            }
        });
    }

}
