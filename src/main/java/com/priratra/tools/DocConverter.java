/*
 * Runs document, image and OCR conversions through ApiTaskMgr and delivers every outcome
 * asynchronously to the caller's listener. Most entry points build a parameter map, show a
 * Progress dialog on currentActivity, call the matching ApiTaskMgr task and download the returned
 * URL to a local path. Each then finishes through handleSuccess or handleFailure, which close the
 * dialog and clear currentActivity. When no password is given, pdf2doc and doc2doc first check
 * whether the file is protected and ask for one through tryWithPwd. Because currentActivity is
 * shared static state cleared after each result, callers must set it before every conversion, and
 * overlapping conversions share one value.
 */
package com.priratra.tools;

import android.app.Activity;
import android.net.Uri;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.ApiTaskMgr;
import com.priratra.globallibs.file.DownloadPhotoUtil;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.ISelectListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.misc.HttpUtil;
import com.priratra.globallibs.misc.OfficeUtil;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.DialogOptions;
import com.priratra.globallibs.ui.dialog.InputDialog;
import com.priratra.globallibs.ui.dialog.Progress;
import com.priratra.langlibs.R;
import com.priratra.langlibs.StringFunc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档文件转换工具类，包括pdf、doc、图片之间的转换
 * <p>
 * 本系统调用方式统一，都是异步执行，最终结果都在listener中返回，界面更新都要在这里考虑。
 */
public class DocConverter {

    // 当前的操作界面，要求必须传入，主要是要必须有一个显示载体
    public static Activity currentActivity;

    /**
     * When false, showProgressBar builds the Progress without popping it; the result handlers
     * still call close on it.
     */
    public static boolean showLoading = true;

    /**
     * Each task entry point calls this once before its ApiTaskMgr request and passes the returned
     * Progress to handleSuccess or handleFailure, which close it.
     */
    protected static Progress showProgressBar() {
        Progress progress = new Progress();
        progress.progressTitle = R.string.lb_processing;
        if (showLoading) {
            progress.pop(currentActivity);
        }
        return progress;
    }

    /**
     * 处理PDF转换到其它文档的逻辑，如果pdf被加密，会自动尝试弹出一个输入密码框。
     *
     * @param fileInfo 源文件
     * @param toType   转换类型：例如 docx比如：pdf格式转docx,excel,pptx
     * @param pwd      文件密码，可以为空，如果为空会自动尝试弹出输入密码对话框，如果如果开始就已经弹出过了，不会再次弹出
     */
    public static void pdf2doc(FileInfo fileInfo, String toType, String savePath, String pwd, IExecListener listener) {
        // 有可能是带密码的文件，试一试
        if (StringUtil.isEmpty(pwd) && OfficeUtil.isFileProtected(fileInfo)) {
            // The prompt's answer is used for a single attempt; it is null after cancel or when
            // currentActivity is already destroyed. The wrapper passes successes through but
            // replaces every failure, including network or download errors, with the
            // wrong-password message.
            DocConverter.tryWithPwd(password -> DocConverter.__pdf2doc(fileInfo, toType, savePath, password, new IExecListener() {
                @Override
                public void onSuccess(Object val) {
                    listener.onSuccess(val);
                }

                @Override
                public void onFailure(Object val) {
                    // 只可能失败
                    listener.onFailure(StringFunc.getString(R.string.lb_password_wrong));
                }
            }));
            return;
        }
        // Reached when a password was supplied or the file is not protected.
        DocConverter.__pdf2doc(fileInfo, toType, savePath, pwd, listener);
    }

    /**
     * pwd is left out of the map when empty, so a cancelled prompt becomes a request without a
     * password.
     */
    private static void __pdf2doc(FileInfo fileInfo, String toType, String savePath, String pwd, IExecListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", fileInfo.fileUri);
        map.put("type", toType);
        if (!StringUtil.isEmpty(pwd)) {
            map.put("pwd", pwd);
        }
        pdf2doc(map, savePath, pwd, listener);
    }

    /**
     * 将URI文件转换成目标文件，并保存，注意：该方法不会尝试给带密码的文件输入密码
     *
     * @param map          定义转换的参数，必须要有url和type参数。
     * @param filesavepath 结果文件保存路径
     */
    public static void pdf2doc(HashMap<String, Object> map, String filesavepath, String pwd, IExecListener listener) {

        // The progress is created before the request so the same instance can be closed in
        // whichever callback ends the task.
        Progress progressBar = showProgressBar();
        ApiTaskMgr.getInstance().pdf2doc(map, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null response is reported as failure with a null value, so listeners must
                // accept null in onFailure.
                if (jsonObject == null) {
                    handleFailure(progressBar, listener, null);
                    return;
                }
                // The result field holds the URL of the converted file; the caller's listener
                // receives whatever value the download callback reports.
                HttpUtil.downloadFile(jsonObject.optString("result"), new File(filesavepath), new IGetDataListener<String>() {
                    @Override
                    public void onSuccess(String val) {
                        handleSuccess(progressBar, listener, val);
                    }

                    @Override
                    public void onFailure(Object val) {
                        handleFailure(progressBar, listener, val);
                    }
                });
            }

            @Override
            public void onFailure(Object val) {
                handleFailure(progressBar, listener, val);
            }
        });
    }

    /**
     * 将文档文件转成PDF
     *
     * @param fileInfo 源文件
     */
    public static void doc2pdf(FileInfo fileInfo, String savePath, IExecListener listener) {
        // Passes a null password, so doc2doc will prompt if the file is protected.
        DocConverter.doc2doc(fileInfo, "pdf", savePath, null, listener);
    }

    /**
     * 各种文档类文件相互转换
     *
     * @param fileInfo 源文件
     * @param toType   转换类型：例如 pdf比如：docx格式转pdf,excel,pptx
     * @param pwd      文件密码，可以为空，如果为空会自动尝试弹出输入密码对话框，如果如果开始就已经弹出过了，不会再次弹出
     */
    public static void doc2doc(FileInfo fileInfo, String toType, String savePath, String pwd, IExecListener listener) {
        // 有可能是带密码的文件，试一试
        if (StringUtil.isEmpty(pwd) && OfficeUtil.isFileProtected(fileInfo)) {
            // Same one-attempt password flow as pdf2doc: any failure after the prompt is reported
            // as a wrong password.
            tryWithPwd(password -> DocConverter.__doc2doc(fileInfo, toType, savePath, password, new IExecListener() {
                @Override
                public void onSuccess(Object val) {
                    listener.onSuccess(val);
                }

                @Override
                public void onFailure(Object val) {
                    // 只可能失败
                    listener.onFailure(StringFunc.getString(R.string.lb_password_wrong));
                }
            }));
            return;
        }
        __doc2doc(fileInfo, toType, savePath, pwd, listener);
    }

    private static void __doc2doc(FileInfo fileInfo, String toType, String savePath, String pwd, IExecListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", fileInfo.fileUri);
        // Unlike the PDF path, the server gets the source extension in from and the target in to.
        map.put("from", fileInfo.fileExt);
        map.put("to", toType);
        if (!StringUtil.isEmpty(pwd)) {
            // 有可能是带密码的文件，试一试
            map.put("pwd", pwd);
        }
        doc2doc(map, savePath, listener);
    }

    /**
     * Mirrors the map-based pdf2doc but calls ApiTaskMgr.doc2doc. It never prompts for a password,
     * so any pwd must already be in the map.
     */
    public static void doc2doc(HashMap<String, Object> map, String filesavepath, IExecListener listener) {
        Progress progressBar = showProgressBar();
        ApiTaskMgr.getInstance().doc2doc(map, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    handleFailure(progressBar, listener, null);
                    return;
                }
                HttpUtil.downloadFile(jsonObject.optString("result"), new File(filesavepath), new IGetDataListener<String>() {
                    @Override
                    public void onSuccess(String val) {
                        handleSuccess(progressBar, listener, val);
                    }

                    @Override
                    public void onFailure(Object val) {
                        handleFailure(progressBar, listener, val);
                    }
                });
            }

            @Override
            public void onFailure(Object val) {
                handleFailure(progressBar, listener, val);
            }
        });
    }

    /**
     * 将文档转图片
     *
     * @param fileInfo       源文件
     * @param saveFolderPath 结果文件保存路径，这里接收所有图片在同一目录下，这里的路径是指的文件夹路径。
     * @param outType        输出类型
     */
    public static void doc2img(FileInfo fileInfo, String saveFolderPath, String password, int outType, IExecListener<String[]> listener) {
        // Unlike pdf2doc and doc2doc, this never asks for a password. A protected file needs the
        // password from the caller, and it is omitted from the map when empty.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", fileInfo.fileExt);
        map.put("url", fileInfo.fileUri);
        map.put("outtype", outType);
        if (!StringUtil.isEmpty(password)) {
            map.put("password", password);
        }
        Progress progressBar = showProgressBar();
        ApiTaskMgr.getInstance().doc2img(map, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    handleFailure(progressBar, listener, null);
                    return;
                }
                final JSONArray resultArray = jsonObject.optJSONArray("result");
                // An empty array must be rejected here: with zero downloads no callback would ever
                // run and the listener would never hear back.
                if (resultArray == null || resultArray.length() == 0) {
                    handleFailure(progressBar, listener, null);
                    return;
                }
                // One download is started per returned URL. Files are named by their position in
                // the result, and the array keeps that same order.
                final String[] images = new String[resultArray.length()];
                // The counters live in one-element arrays because the anonymous listeners can only
                // capture effectively final locals but must update them.
                final int[] successCount = {0};
                final int[] failureCount = {0};
                for (int i = 0; i < resultArray.length(); i++) {
                    String url = resultArray.optString(i);
                    // e.g. with three URLs the files are saveFolderPath/0.jpg, 1.jpg and 2.jpg.
                    final String newFilePath = String.format("%s/%s.jpg", saveFolderPath, i);
                    final int index = i;
                    HttpUtil.downloadFile(url, new File(newFilePath), new IGetDataListener<String>() {
                        @Override
                        public synchronized void onSuccess(String val) {
                            images[index] = newFilePath;
                            successCount[0]++;

                            // 全部下载完成后才返回结果
                            if (resultArray.length() == successCount[0]) {
                                handleSuccess(progressBar, listener, images);
                            }
                        }

                        @Override
                        public synchronized void onFailure(Object val) {
                            // failureCount marks that a failure was already reported, so later
                            // failed downloads do not call handleFailure again.
                            if (failureCount[0] == 0) {
                                // 一个线程返回错误就行
                                handleFailure(progressBar, listener, val);
                                failureCount[0]++;
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object val) {
                handleFailure(progressBar, listener, val);
            }
        });
    }


    /**
     * Asks the user to choose multiple pictures or one long picture and passes the chosen option
     * value straight on as outType. Cancelling forwards onCancel to the caller.
     */
    public static void doc2img2Album(Activity context, FileInfo fileInfo, String password, IExecListener listener) {
        final DialogOptions dialog = new DialogOptions();
        dialog.titleStr = R.string.msg_share_as_pic;
        dialog.option1Str = R.string.msg_output_multiple_pics;
        dialog.option2Str = R.string.msg_output_long_pic;
        dialog.pop(context);
        dialog.listener = new IExecListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                DocConverter.doc2img2Album(fileInfo, password, obj, listener);
            }

            @Override
            public void onCancel(Object val) {
                listener.onCancel(val);
            }
        };
    }

    /**
     * 将文档转图片，并自动保存到系统相册下
     *
     * @param fileInfo 源文件
     * @param outType  输出类型
     */
    public static void doc2img2Album(FileInfo fileInfo, String password, int outType, IExecListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", fileInfo.fileExt);
        map.put("url", fileInfo.fileUri);
        map.put("outtype", outType);
        if (!StringUtil.isEmpty(password)) {
            // 有可能是带密码的文件，试一试
            map.put("password", password);
        }
        Progress progressBar = showProgressBar();
        ApiTaskMgr.getInstance().doc2img(map, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    handleFailure(progressBar, listener, null);
                    return;
                }
                final JSONArray resultArray = jsonObject.optJSONArray("result");
                // Unlike doc2img, an empty array is not rejected here; it is passed on to
                // saveImages.
                if (resultArray == null) {
                    // 这里应该要有失败的
                    handleFailure(progressBar, listener, null);
                    return;
                }
                // The name handed to saveImages comes from fileInfo.getFullName given a random
                // name from HelperFunc.getRandName(0).
                final String fileName = fileInfo.getFullName(HelperFunc.getRandName(0));
                final String[] images = new String[resultArray.length()];
                for (int i = 0; i < resultArray.length(); i++) {
                    String url = resultArray.optString(i);
                    // The remote URLs go to saveImages as they are, with no download step in this
                    // method, and the success callback carries null.
                    images[i] = url;
                }
                if (!DownloadPhotoUtil.saveImages(fileName, images)) {
                    // 保存照片失败
                    handleFailure(progressBar, listener, null);
                    return;
                }
                handleSuccess(progressBar, listener, null);
            }

            @Override
            public void onFailure(Object val) {
                handleFailure(progressBar, listener, val);
            }
        });
    }

    /**
     * Sends the image to ApiTaskMgr.yd_ocr and parses the result field with
     * getTxtFromYouDaoOcrResult. A non-empty error in slot 0 fails the task with that message;
     * otherwise the text in slot 1 is delivered.
     */
    public static void ocr(Uri uri, IExecListener<String> listener) {
        Progress progressBar = showProgressBar();
        ApiTaskMgr.getInstance().yd_ocr(uri, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    handleFailure(progressBar, listener, null);
                    return;
                }
                final String resultJson = jsonObject.optString("result");
                if (StringUtil.isEmpty(resultJson)) {
                    handleFailure(progressBar, listener, null);
                    return;
                }
                String[] res = null;
                try {
                    res = getTxtFromYouDaoOcrResult(resultJson);
                } catch (JSONException e) {
                    AppUtil.e(e);
                    handleFailure(progressBar, listener, null);
                    return;
                }

                if (!StringUtil.isEmpty(res[0])) {
                    handleFailure(progressBar, listener, res[0]);
                    return;
                }

                handleSuccess(progressBar, listener, res[1]);
            }

            @Override
            public void onFailure(Object val) {
                handleFailure(progressBar, listener, val);
            }
        });
    }

    /**
     * 将图片转换成为文档
     *
     * @param type         目标格式，例如pdf,docx
     * @param filesavepath 结果文件保存路径
     */
    public static void img2doc(Uri uri, String type, String filesavepath, IExecListener listener) {
        // Wraps the single Uri in a list so it follows the multi-image path.
        List<Uri> list = new ArrayList<>();
        list.add(uri);
        img2doc(list, Uri.class, type, filesavepath, listener);
    }


    /**
     * 将多个图片转换成为文档
     *
     * @param urls         可以是文件路径或者uri，是多个uri文件，顺序由其决定
     * @param type         目标格式，例如pdf,docx
     * @param filesavepath 结果文件保存路径
     */
    public static <T> void img2doc(List<T> urls, Class<T> fmt, String type, String filesavepath, IExecListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        // fmt picks the array type stored under urls; with any class other than String or Uri,
        // urls is left out of the map.
        if (fmt.equals(String.class)) {
            map.put("urls", urls.toArray(new String[0]));
        } else if (fmt.equals(Uri.class)) {
            map.put("urls", urls.toArray(new Uri[0]));
        }
        map.put("type", type);
        img2doc(map, filesavepath, listener);
    }

    public static void img2doc(HashMap<String, Object> map, String filesavepath, IExecListener listener) {
        Progress progressBar = showProgressBar();
        ApiTaskMgr.getInstance().img2doc(map, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    handleFailure(progressBar, listener, null);
                    return;
                }
                HttpUtil.downloadFile(jsonObject.optString("result"), new File(filesavepath), new IGetDataListener<String>() {
                    @Override
                    public void onSuccess(String val) {
                        handleSuccess(progressBar, listener, val);
                    }

                    @Override
                    public void onFailure(Object val) {
                        handleFailure(progressBar, listener, val);
                    }
                });
            }

            @Override
            public void onFailure(Object val) {
                handleFailure(progressBar, listener, val);
            }
        });
    }

    /**
     * Calls only listener.onSuccess: with the typed password when confirmed, or null when
     * cancelled or when currentActivity is destroyed, so callers treat null as no password. The
     * dialog is shown through AppUtil.run, and both buttons call Progress.reset before the answer
     * is passed on.
     */
    public static void tryWithPwd(final IExecListener<String> listener) {
        if (UIUtil.isDestoryed(currentActivity)) {
            listener.onSuccess(null);
            return;
        }
        final int msg_file_need_password = R.string.msg_file_need_password;
        AppUtil.run(() -> InputDialog.getInstance().showDialog(currentActivity, msg_file_need_password, "", new ISelectListener<String>() {
            @Override
            public void onCancel() {
                Progress.reset();
                listener.onSuccess(null);
            }

            @Override
            public void onOK(String obj) {
                Progress.reset();
                listener.onSuccess(obj);
            }
        }));
    }


    /**
     * Both handlers close the progress and clear currentActivity before notifying the listener. A
     * listener that starts another conversion must therefore set currentActivity again.
     */
    protected static void handleFailure(final Progress progressBar, final IExecListener listener, Object val) {
        progressBar.close();
        // 用完现场，自动释放当前的对象
        currentActivity = null;
        listener.onFailure(val);
    }

    protected static void handleSuccess(final Progress progressBar, final IExecListener listener, Object val) {
        progressBar.close();
        // 用完现场，自动释放当前的对象
        currentActivity = null;
        listener.onSuccess(val);
    }

    /**
     * 从有道OCR返回的结果中提取文本，返回 [错误信息, 文本]
     */
    public static String[] getTxtFromYouDaoOcrResult(String imgOcrJson) throws JSONException {
        // Walks Result.regions[].lines[].text, joining a region's lines without a separator and
        // ending each region with a newline. e.g. regions with lines ["ab","c"] and ["d"] give
        // "abc\nd\n". Regions that are not objects or lack lines are skipped without a newline.
        JSONObject jsonObject = new JSONObject(imgOcrJson);
        StringBuilder sb = new StringBuilder();
        JSONObject Result = jsonObject.optJSONObject("Result");
        // A missing Result or regions array yields the errcode_408 message in slot 0 and empty
        // text; invalid JSON throws JSONException to the caller.
        if (Result == null) {
            return new String[]{AppInfo.appContext.getString(R.string.errcode_408), ""};
        }

        // 获取regions数组
        JSONArray regionsArray = Result.optJSONArray("regions");
        if (regionsArray == null) {
            return new String[]{AppInfo.appContext.getString(R.string.errcode_408), ""};
        }
        // 遍历regions数组中的每个元素
        for (int i = 0; i < regionsArray.length(); i += 1) {
            JSONObject regionObject = regionsArray.optJSONObject(i);
            if (regionObject == null) {
                continue;
            }

            // 获取lines数组
            JSONArray linesArray = regionObject.optJSONArray("lines");
            if (linesArray == null) {
                continue;
            }
            // 遍历lines数组中的每个元素
            for (int j = 0; j < linesArray.length(); j += 1) {
                JSONObject lineObject = linesArray.optJSONObject(j);
                if (lineObject == null) {
                    continue;
                }

                // 处理lineObject对象，提取所需的信息
                String txt = lineObject.optString("text");
                sb.append(txt);
            }
            sb.append("\n");
        }

        // 返回最终结果的文本
        return new String[]{null, sb.toString()};
    }
}
