/*
 * Uploads local files, content Uris and text strings to an OSS bucket described by a static
 * OSSCfgEntity and reports a public URL for each. Each public upload first calls checkOSS, then
 * builds an object key of the form keyPrefix/dir+filename. It wraps that key in a PutObjectRequest
 * and passes it to the private uploadFile, which creates a client whose signing is delegated to
 * MainMgr and which forwards progress and results to the listener. uploadFiles starts one Uri
 * upload per file and merges their outcomes into a single IMultipleUploadListener callback once
 * every file has finished. The config is static and shared by all instances, so setOSSCfg must run
 * before the first checkOSS for a custom config to take effect.
 */
package com.priratra.globallibs.upload;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.analysis.EditorRecorder;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.OSSCfgEntity;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.listener.IMultipleUploadListener;
import com.priratra.globallibs.listener.IUploadListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.service.AppClient;

import java.util.HashMap;
import java.util.List;

public class AliOSS {
    final String TAG = "AliOSS";
    /**
     * Static, so one config serves every AliOSS instance; once it is non-null, checkOSS never
     * replaces it.
     */
    private static OSSCfgEntity osscfg;
    /**
     * Holds only the most recently started put, because each private uploadFile call overwrites
     * it.
     */
    private OSSAsyncTask currentTask;

    public AliOSS() {

    }

    /**
     * hook 需要在调用前先设置自定义osscfg
     */
    public static void setOSSCfg(OSSCfgEntity osscfg) {
        AliOSS.osscfg = osscfg;
    }

    /**
     * Turns on SDK logging in debug builds and then fills in a default config only when none has
     * been set. The AppUtil.isGoogle flag picks which of the two preset bucket and endpoint sets
     * is used.
     */
    public void checkOSS() {
        if (AppUtil.isDebug()) {
            OSSLog.enableLog();
        }

        if (osscfg != null)
            return;

        osscfg = new OSSCfgEntity();
        if (AppUtil.isGoogle()) {
            osscfg.bucket = "exampleco3-global";
            osscfg.endpoint = "https://oss-accelerate.aliyuncs.com";
            osscfg.domain = "https://exampleco3-global.oss-accelerate.aliyuncs.com/";
            osscfg.assetDomain = "http://3.global.exampleco.example/";
            osscfg.keyPrefix = "exampleco3";
        } else {
            osscfg.bucket = "exampleco3";
            osscfg.endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
            osscfg.domain = "https://exampleco3.oss-cn-shenzhen.aliyuncs.com/";
            osscfg.assetDomain = "http://3.exampleco.example/";
            osscfg.keyPrefix = "exampleco3";
        }
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param dir      上传目录（比如 image/ 或 audio/）
     * @param fileInfo 文件信息对象
     * @param listener 文件上传回调器
     */
    public void uploadFile(String filePath, String dir, FileInfo fileInfo, final IUploadListener listener) {
        checkOSS();

        // The file name comes from FileInfo.getFullName, given a hyphen plus the current
        // timestamp.
        String timestamp = "-" + HelperFunc.getTimestamp();
        String filename = fileInfo.getFullName(timestamp);
        // No separator is placed between dir and filename, so dir must end in a slash: prefix p,
        // dir image/ and name a.jpg give p/image/a.jpg.
        String objectKey = String.format("%s/%s%s", osscfg.keyPrefix, dir, filename);
        PutObjectRequest request = new PutObjectRequest(osscfg.bucket, objectKey, filePath);
        uploadFile(request, dir, filename, fileInfo, listener);
    }

    /**
     * 上传文件 - 通过文件 uri 指定
     *
     * @param fileUri  文件 uri
     * @param dir      上传目录（比如 image/ 或 audio/）
     * @param fileInfo 文件信息对象
     * @param listener 文件上传回调器
     */
    public void uploadFile(Uri fileUri, String dir, FileInfo fileInfo, final IUploadListener listener) {
        checkOSS();

        String timestamp = "-" + HelperFunc.getTimestamp();
        String filename = fileInfo.getFullName(timestamp);
        String objectKey = String.format("%s/%s%s", osscfg.keyPrefix, dir, filename);

        PutObjectRequest request = new PutObjectRequest(osscfg.bucket, objectKey, fileUri);
        // Each method forwards its callback to the caller's listener unchanged.
        IUploadListener callback = new IUploadListener() {
            @Override
            public void onSuccess(String url) {
                listener.onSuccess(url);
            }

            @Override
            public void onProgress(float process) {
                listener.onProgress(process);
            }

            @Override
            public void onFailure(Object errmsg) {
                listener.onFailure(errmsg);
            }
        };
        uploadFile(request, dir, filename, fileInfo, callback);
    }

    /**
     * 上传文本
     */
    public void uploadContent(String content, String dir, int fileNameLength, IUploadListener listener) {
        // Builds a random name of the requested length from HelperFunc.getRandName and adds a .txt
        // extension.
        String filename = HelperFunc.getRandName(fileNameLength) + ".txt";
        uploadContent(content, dir, filename, listener);
    }

    public void uploadContent(String content, String dir, String filename, IUploadListener listener) {
        checkOSS();
        String objectKey = String.format("%s/%s%s", osscfg.keyPrefix, dir, filename);
        // String.getBytes() with no charset uses the platform default, which is UTF-8 on Android.
        PutObjectRequest request = new PutObjectRequest(osscfg.bucket, objectKey, content.getBytes());
        // The private uploadFile never reads fileInfo, so passing null for text uploads is
        // harmless there.
        uploadFile(request, dir, filename, null, listener);
    }

    /**
     * 私有上传方法
     */
    private void uploadFile(PutObjectRequest request, String ossdir, String filename, FileInfo fileInfo, final IUploadListener listener) {
        // A new OSSClient is built for every call, using the endpoint in the shared config at that
        // moment.
        EditorRecorder.upload_init();
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                AppUtil.d("signContent:" + content);
                // The SDK hands over the string to sign, and MainMgr supplies the signature. The
                // secret used for signing never lives in this class.
                return MainMgr.getInstance().signOSSUploadContent(content).signature;
            }
        };
        AppUtil.d("AliOSS uploadFile:" + filename);
        OSS oss = new OSSClient(AppInfo.appContext, osscfg.endpoint, credentialProvider);
        request.setProgressCallback((request1, currentSize, totalSize) -> {
            // Float division: 512 of 1024 bytes reports 0.5. A totalSize of zero yields NaN or
            // Infinity instead of an exception.
            float progress = (float) currentSize / totalSize;
            listener.onProgress(progress);
        });

        // currentTask is replaced here, so cancelCurrent can only stop the upload started last.
        currentTask = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                EditorRecorder.upload_complete();
                AppUtil.d("UploadSuccess");
                AppUtil.d(result.getETag());
                AppUtil.d(result.getRequestId());

                // The returned URL is rebuilt from the raw filename through getOSSAddr, which
                // percent-encodes it. The object key itself used the unencoded name.
                String url = getOSSAddr(ossdir, filename);

                listener.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The client exception is checked first, so a local error is reported even if a
                // service exception is also present. If both are null, no callback fires.
                if (clientExcepion != null) {
                    AppEventRecorder.appErr("文件上传", "UploadFile_client");
                    listener.onFailure(clientExcepion.getLocalizedMessage());
                    // 本地异常如网络异常等
                } else if (serviceException != null) {
                    AppEventRecorder.appErr("文件上传", "UploadFile_server");
                    AppUtil.e(TAG, serviceException.getErrorCode());
                    AppUtil.e(TAG, serviceException.getRequestId());
                    AppUtil.e(TAG, serviceException.getHostId());
                    AppUtil.e(TAG, serviceException.getRawMessage());
                    listener.onFailure(serviceException.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 多文件上传
     *
     * @param filePathList 要上传的文件的 uri 地址列表。
     * @param ossdir       OSS 存储路径。
     */
    public void uploadFiles(List<Uri> filePathList, String ossdir, List<FileInfo> fileinfoList, final IMultipleUploadListener listener) {
        // The counters are one-element arrays so the anonymous listeners below can change them,
        // since captured locals must be effectively final. Both counters and resultMap are shared
        // by all per-file callbacks.
        int filesCnt = filePathList.size();
        // 初始化计数器
        int[] successCount = {0}; // 上传成功的文件个数的计数器
        int[] failCount = {0};    // 失败文件个数的计数器
        // Holds one progress fraction per file, written at that file's index. Files that have not
        // yet reported count as 0.
        float[] progressAll = new float[filesCnt];
        // 用于存储所有上传成功的文件的 URL
        HashMap<Uri, String> resultMap = new HashMap<>();

        for (int i = 0; i < filePathList.size(); i++) {
            Uri filePath = filePathList.get(i);
            // fileinfoList is read at the same index, so it must be at least as long as
            // filePathList.
            FileInfo info = fileinfoList.get(i);
            // A fresh copy of the loop index for each iteration, so each listener writes its own
            // progress slot.
            int index = i;

            uploadFile(filePath, ossdir, info, new IUploadListener() {
                @Override
                public void onSuccess(String result) {
                    // The uploads end on the SDK's pool threads, so the counts are kept under one lock.
                    synchronized (resultMap) {
                        successCount[0]++;
                        // The map is keyed by Uri, so a Uri listed twice leaves one entry, while
                        // successCount still counts both uploads.
                        resultMap.put(filePath, result);

                        // 调用统一的完成处理方法
                        completeMultipleFiles(filesCnt, successCount[0], failCount[0], listener, resultMap);
                    }
                }

                @Override
                public void onProgress(float current) {
                    // Records this file's fraction and then reports the average of every slot.
                    progressAll[index] = current;

                    float allProcess = calculateOverallProgress(filesCnt, progressAll);
                    listener.onProgress(allProcess);
                }

                @Override
                public void onFailure(Object error) {
                    synchronized (resultMap) {
                        failCount[0]++;

                        // 调用统一的完成处理方法
                        completeMultipleFiles(filesCnt, successCount[0], failCount[0], listener, resultMap);
                    }
                }
            });
        }
    }

    private float calculateOverallProgress(int filesCnt, float[] progressAll) {
        float allProcess = 0;

        // Averages the per-file fractions: three files at 1.0, 0.5 and 0 give 1.5 / 3 = 0.5.
        for (int j = 0; j < filesCnt; j++) {
            allProcess += progressAll[j];
        }

        allProcess /= filesCnt;
        return allProcess;
    }

    // 取消当前上传
    public void cancelCurrent() {
        // Does nothing if no upload has started on this instance.
        if (currentTask == null)
            return;

        currentTask.cancel();
    }

    /**
     * Called under the resultMap lock after every finished file, and acts only once success plus
     * fail reaches the total. With 3 files, 2 successes and 1 failure, the third call reports
     * onFailure(null), which carries no per-file detail. With 3 successes, it reports the full
     * Uri-to-URL map.
     */
    private void completeMultipleFiles(int totalFiles, int successCount, int failCount, IMultipleUploadListener listener, HashMap<Uri, String> resultMap) {
        // 检查是否所有文件都完成了上传（成功或失败）
        if (successCount + failCount < totalFiles) {
            return; // 尚未全部完成
        }

        if (failCount > 0) {
            // 至少有一个文件失败
            listener.onFailure(null);
        } else {
            // 全部成功：返回所有文件的 URL
            listener.onSuccess(resultMap);
        }
    }

    public String getOSSAddr(String ossdir, String filename) {
        // With prefix p, dir image/ and filename a b.jpg, the key is p/image/ followed by the
        // encoded a b.jpg. That key is appended directly to domain, so domain must end in a slash.
        String objectKey = String.format("%s/%s%s", osscfg.keyPrefix, ossdir, AppClient.encodeURIComponent(filename));
        AppUtil.d(objectKey);
        return osscfg.domain + objectKey;
    }
}
