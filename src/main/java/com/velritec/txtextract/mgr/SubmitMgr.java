/*
 * Submits an image conversion job and follows it until the server reports it finished. submit
 * builds a job name from a type label plus a timestamp, shapes the upload payload in one of three
 * ways depending on type, and hands it to JobMgr. The shared success listener charges a free use,
 * stores the returned job id and starts polling. The polling task re-fetches the job every second
 * through the Handler until its status is 10, then reports onConvertSuccess. One instance holds
 * one jobId, so the static execute methods create a fresh instance per submission. hasFree and
 * diminishFree keep a per-key count of remaining free uses in AppStorage.
 */
package com.velritec.txtextract.mgr;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.velritec.txtextract.data.NewDocViewModel;
import com.velritec.txtextract.data.bean.ImgInfoBean;
import com.velritec.txtextract.utile.FileUtil;
import com.velritec.txtextract.utile.Img2PDF;
import com.velritec.txtextract.utile.TimeUtil;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.file.ImageUtil;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.langlibs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SubmitMgr {
    private final CallBack callBack;
    /**
     * Holds -1 until the submit response supplies the id from its "data" field; the poller fetches
     * whatever id is stored here.
     */
    private int jobId = -1;
    /**
     * A Handler built with no arguments binds to the creating thread's Looper, so each poll is
     * started on that thread.
     */
    private final Handler handler = new Handler();
    // polls the job every second until it reaches status 10
    private final Runnable handlerTask = () -> JobMgr.getInstance().getJobItem(jobId, new IGetDataListener<>() {
                @Override
                public void onSuccess(JobItemEntity mJobEntity) {
                    // Any status other than 10 schedules another fetch after 1000 ms; a failed
                    // fetch reports onFailure and reposts nothing, which ends the polling.
                    if (mJobEntity.status != 10) {
                        handler.postDelayed(handlerTask, 1000);
                    } else {
                        callBack.onConvertSuccess(mJobEntity);
                        // Clears any queued copies of the task so no further fetch follows the
                        // success callback.
                        handler.removeCallbacks(handlerTask);
                    }
                }

                @Override
                public void onFailure(Object reson) {
                    callBack.onFailure(reson);
                }
            });

    public SubmitMgr(CallBack callBack) {
        this.callBack = callBack;
    }

    public static void execute(Context context, NewDocViewModel docViewModel, boolean isExample, CallBack callback) {
        SubmitMgr task = new SubmitMgr(callback);
        task.submit(context, docViewModel, isExample);
    }

    public static void execute(Context context, int type, List<ImgInfoBean> imgInfos, boolean isExample, CallBack callback) {
        SubmitMgr task = new SubmitMgr(callback);
        task.submit(context, type, isExample, imgInfos.toArray(new ImgInfoBean[0]));
    }

    public static boolean hasFree(String key) {
        if (!AppStorage.contains(key)) {
            // A new key is seeded with 0 uses when AppUtil.isGoogle() is true and 3 otherwise, so
            // a fresh key on a non-Google build stores 3 and returns true.
            AppStorage.putInt(key, AppUtil.isGoogle() ? 0 : 3);
        }
        return AppStorage.getInt(key) > 0;
    }

    public static void diminishFree(String key) {
        if (!MainMgr.getInstance().isVIP()) {
            // Only non-VIP users are charged: the stored count drops by one, for example from 3 to
            // 2.
            AppStorage.putInt(key, AppStorage.getInt(key) - 1);
        }
    }

    public void submit(Context context, NewDocViewModel docViewModel, boolean isExample) {
        submit(context, docViewModel.type, isExample, docViewModel.imgInfoList.toArray(new ImgInfoBean[0]));
    }

    public void submit(Context context, int type, boolean isExample, ImgInfoBean... imgInfoBeans) {
        // Types outside the listed cases get an empty label, so the job name is the timestamp
        // alone.
        String typeString = switch (type) {
            case 2 ->
                    context.getString(R.string.lb_doc_restore);
            case 3 ->
                    context.getString(R.string.lb_excel_restore);
            case 5 ->
                    context.getString(R.string.lb_hand_write_recognition);
            case 6 ->
                    context.getString(R.string.lb_id_scan);
            case 41, 51 ->
                    context.getString(R.string.lb_text_restore);
            default -> "";
        };
        // The name is the type label followed by month-day_hour:minute:second, which
        // filterFileName then adjusts for use as a file name.
        String jobName = StringUtil.filterFileName(typeString + TimeUtil.dateToString(new Date(), "MM-dd_HH:mm:ss"));
        IGetDataListener<Object> jobFinishListener = new IGetDataListener<>() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSubmitSuccess(object);
                String key = "FreeTimes" + type;
                // Same rule as diminishFree, using the key "FreeTimes" + type, e.g. "FreeTimes2";
                // an example run is not charged.
                if (!isExample && !MainMgr.getInstance().isVIP()) {
                    AppStorage.putInt(key, AppStorage.getInt(key) - 1);
                }
                // The success payload is cast to JSONObject; if it has no "data" field, jobId
                // stays -1 and polling starts with that id.
                JSONObject result = (JSONObject) object;
                jobId = result.optInt("data", -1);
                handler.post(handlerTask);
            }

            @Override
            public void onFailure(Object reson) {
                callBack.onFailure(reson);
            }
        };
        // Type 6 builds one entry per image, but saveJob receives only the first entry, together
        // with a PDF made from all the images.
        if (type == 6) {
            List<HashMap<String, Object>> values = new ArrayList<>();
            for (ImgInfoBean imgInfoBean : imgInfoBeans) {
                HashMap<String, Object> value = new HashMap<>();
                if (imgInfoBean.getUrl() == null || imgInfoBean.getUrl().isEmpty()) {
                    // Images without a remote URL are resized from their local Uri; images that
                    // already have a URL are sent as they are.
                    value.put("url", ImageUtil.resizeImage(imgInfoBean.getUri()));
                    values.add(value);
                } else {
                    value.put("url", imgInfoBean.getUrl());
                    values.add(value);
                }
            }
            HashMap<String, Object> tempUploadFile = new HashMap<>();
            tempUploadFile.put("url", imgs2pdf(context, imgInfoBeans));
            JobMgr.getInstance().saveJob(jobName, type, values.get(0), tempUploadFile, jobFinishListener);
        } else if (type == 3 || type == 2) {
            HashMap<String, Object> arguments = new HashMap<>();
            List<String> urls = new ArrayList<>();
            List<Uri> tempUrls = new ArrayList<>();
            for (ImgInfoBean imgInfoBean : imgInfoBeans) {
                if (imgInfoBean.getUrl() == null || imgInfoBean.getUrl().isEmpty()) {
                    tempUrls.add(ImageUtil.resizeImage(imgInfoBean.getUri()));
                } else {
                    urls.add(imgInfoBean.getUrl());
                }
            }
            if (type == 2) {
                arguments.put("type", "docx");
            } else {
                arguments.put("type", "xlsx");
            }
            // If at least one image has a URL, only the URL list is sent and any resized local
            // images are not included; otherwise the resized Uris are sent.
            if(!urls.isEmpty()) {
                arguments.put("urls", urls.toArray(new String[0]));
            } else {
                arguments.put("urls", tempUrls.toArray(new Uri[0]));
            }
            arguments.put("isExample", isExample);
            // Example runs call saveJob with a fixed result file matching the output type instead
            // of submitting a conversion.
            if (isExample) {
                HashMap<String, Object> tempUploadFile = new HashMap<>();
                if (type == 2) {
                    tempUploadFile.put("url",  "http://res.example/http_res/ocr_tutorial/%E5%9B%BE%E7%89%87%E8%BD%ACword%E6%BC%94%E7%A4%BA%E7%BB%93%E6%9E%9C.docx");
                } else {
                    tempUploadFile.put("url",  "http://res.example/http_res/ocr_tutorial/%E5%9B%BE%E7%89%87%E8%BD%ACexcel%E6%BC%94%E7%A4%BA%E7%BB%93%E6%9E%9C.xlsx");
                }
                JobMgr.getInstance().saveJob(jobName, 33, arguments, tempUploadFile, jobFinishListener);
            } else {
                JobMgr.getInstance().submitJob(jobName, 33, arguments, jobFinishListener);
            }
        } else {
            // Every other type sends one {"url": ...} map per image, using the caller's type as
            // the job type.
            List<HashMap<String, Object>> values = new ArrayList<>();
            for (ImgInfoBean imgInfoBean : imgInfoBeans) {
                HashMap<String, Object> value = new HashMap<>();
                if (imgInfoBean.getUrl() == null || imgInfoBean.getUrl().isEmpty()) {
                    value.put("url", ImageUtil.resizeImage(imgInfoBean.getUri()));
                    values.add(value);
                } else {
                    value.put("url", imgInfoBean.getUrl());
                    values.add(value);
                }
            }
            JobMgr.getInstance().submitJob(jobName, type, values, jobFinishListener);
        }
    }

    /**
     * Builds one PDF from all the images in order, writes it to a cache file named after the
     * current time in milliseconds and returns its file Uri.
     */
    private Uri imgs2pdf(Context context, ImgInfoBean... uris) {
        List<List<Uri>> listList = new ArrayList<>();
        // Creates exactly one inner list; every image Uri goes into it, so Img2PDF receives a
        // single group.
        for (int i = 0; i < 1; i++) {
            List<Uri> rows = new ArrayList<>();
            listList.add(rows);
        }
        for (ImgInfoBean nb : uris) {
            listList.get(0).add(nb.getUri());
        }
        String path = FileUtil.getCacheFilePath(context, (System.currentTimeMillis() + ".pdf"));
        Img2PDF img2PDF = new Img2PDF(path, listList);
        File result = img2PDF.doToFile();
        return Uri.fromFile(result);
    }

    /**
     * onSubmitSuccess fires when JobMgr accepts the job, onConvertSuccess when polling sees status
     * 10, and onFailure on either a submit failure or a poll failure.
     */
    public interface CallBack {
        void onSubmitSuccess(Object result);

        void onConvertSuccess(JobItemEntity mJobEntity);

        void onFailure(Object reson);
    }
}
