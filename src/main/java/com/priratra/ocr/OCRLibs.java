package com.priratra.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.ocr.model.PicModel;
import com.priratra.ocr.model.ResultModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture-edit task of the OCR library: the pictures taken or picked, their editing (PicEditActivity for one,
 * PicListActivity for several), and the edited pictures handed back as files whose names are milliseconds.
 */
public class OCRLibs {
    public static PicEditActivity piceditActivity;
    public static PicListActivity piclistActivity;
    /** the picture PicEditActivity edits */
    public static PicModel currentPicData;
    private static final ArrayList<PicModel> pics = new ArrayList<>();
    private static OnTaskListener listener;
    private static long lastStamp;

    public interface OnTaskListener {
        void onEditEnd(List<ResultModel> modelList);

        void onEditCancel();
    }

    public static ArrayList<PicModel> getList() {
        return pics;
    }

    /** adds the picture unless it cannot be decoded */
    public static void addPic(Uri uri) {
        PicModel pic = PicModel.Create(uri);
        if (pic.picbmp != null) {
            pics.add(pic);
        }
    }

    public static void removePic(int pos) {
        if (pos >= 0 && pos < pics.size()) {
            pics.remove(pos);
        }
    }

    public static void clearPics() {
        pics.clear();
    }

    /** a new picture file named by the time in milliseconds (unique within the run) */
    public static synchronized File makePicFile(Context context) {
        File dir = new File(context.getCacheDir(), "ocr");
        dir.mkdirs();
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return new File(dir, lastStamp + ".jpg");
    }

    public static void startPicEdit(Activity activity, OnTaskListener taskListener) {
        listener = taskListener;
        if (pics.size() == 1) {
            currentPicData = pics.get(0);
            activity.startActivity(new Intent(activity, PicEditActivity.class));
        } else {
            activity.startActivity(new Intent(activity, PicListActivity.class));
        }
    }

    /** saves the edited pictures and hands them to the task's listener */
    public static void finishCaptureTask() {
        List<ResultModel> models = new ArrayList<>();
        for (PicModel pic : pics) {
            File f = makePicFile(AppInfo.appContext);
            try (FileOutputStream out = new FileOutputStream(f)) {
                pic.picbmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                AppUtil.e(e);
                continue;
            }
            ResultModel model = new ResultModel();
            model.picpath = f.getPath();
            models.add(model);
        }
        OnTaskListener l = endTask();
        if (l != null) {
            l.onEditEnd(models);
        }
    }

    public static void cancelCaptureTask() {
        OnTaskListener l = endTask();
        if (l != null) {
            l.onEditCancel();
        }
    }

    private static OnTaskListener endTask() {
        if (piceditActivity != null) {
            piceditActivity.finish();
        }
        if (piclistActivity != null) {
            piclistActivity.finish();
        }
        piceditActivity = null;
        piclistActivity = null;
        OnTaskListener l = listener;
        listener = null;
        return l;
    }
}
