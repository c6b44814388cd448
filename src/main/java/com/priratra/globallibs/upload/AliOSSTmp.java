/*
 * Uploads files and text into a per-app, per-user temp_files area of one of three preset OSS
 * region configs and reports the public URL of each upload. init selects the region once per
 * instance and builds a single client that later uploads reuse. upload may skip work when an
 * object already exists at the expected URL. Otherwise it chooses between a plain put and a
 * resumable multipart upload, based on AppConfig concurrency and size limits. Every path computes
 * the final URL before uploading, as domain + keyPrefix + "/" + temp dir + encoded file name, and
 * returns that same string on success.
 */
package com.priratra.globallibs.upload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.analysis.EditorRecorder;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.FilesMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.entity.OSSCfgEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IUploadListener;
import com.priratra.globallibs.service.AppClient;

public class AliOSSTmp {
    public final static String TAG = "AliOSSTmp";

    /**
     * Three static preset configs filled once by the static block below. The references are final
     * but the objects are mutable and shared by every instance.
     */
    public final static OSSCfgEntity CN = new OSSCfgEntity();
    public final static OSSCfgEntity US = new OSSCfgEntity();
    public final static OSSCfgEntity GLOBAL = new OSSCfgEntity();

    static {
        CN.bucket = "exampleco3";
        CN.endpoint = "https://oss-accelerate.aliyuncs.com";
        CN.domain = "https://exampleco3.oss-cn-shenzhen.aliyuncs.com/";
        CN.keyPrefix = "exampleco3";
        CN.maxSize = 100014000;

        US.bucket = "exampleco3-us";
        US.endpoint = "https://oss-accelerate.aliyuncs.com";
        US.domain = "https://exampleco3-us.oss-us-east-1.aliyuncs.com/";
        US.keyPrefix = "exampleco3";
        US.maxSize = 100014000;

        GLOBAL.bucket = "exampleco3-global";
        GLOBAL.endpoint = "https://oss-accelerate.aliyuncs.com";
        GLOBAL.domain = "https://exampleco3-global.oss-ap-southeast-1.aliyuncs.com/";
        GLOBAL.keyPrefix = "exampleco3";
        GLOBAL.maxSize = 100014000;
    }

    private OSSCfgEntity osscfg;
    private OSS ossClient;

    public void init() {
        // The region is chosen only on the first call, so a later change to the user's region does
        // not affect an instance that has already been initialised.
        if (osscfg != null)
            return;

        // Builds without the isGoogle flag always use CN. Otherwise, a missing user info falls
        // back to GLOBAL.
        if (!AppUtil.isGoogle()) {
            osscfg = CN;
            initClient();
            return;
        }

        UserInfoEntity userInfo = MainMgr.getInstance().getUserinfo();
        if (userInfo == null)
            osscfg = GLOBAL;
        else {
            // A user region value of 99 selects the US preset, and any other value selects GLOBAL.
            if (userInfo.region == 99)
                osscfg = US;
            else
                osscfg = GLOBAL;
        }
        initClient();
    }

    private void initClient() {
        // The client is created once and reused for every upload through this instance. It keeps
        // the endpoint of the config chosen in init.
        if (ossClient != null)
            return;

        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                AppUtil.d("signContent:" + content);
                return MainMgr.getInstance().signOSSUploadContent(content).signature;
            }
        };

        // Sets concurrent requests from AppConfig.MaxConcurrentUpload, turns CRC64 checking off,
        // allows up to 3 retries and uses a 30 * 1000 ms socket timeout.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxConcurrentRequest(AppConfig.MaxConcurrentUpload);
        conf.setCheckCRC64(false);
        conf.setMaxErrorRetry(3);
        conf.setSocketTimeout(30 * 1000);

        ossClient = new OSSClient(AppInfo.appContext, osscfg.endpoint, credentialProvider, conf);
        // Logging is switched off first and then enabled only in debug builds, so its state
        // depends only on the debug flag.
        OSSLog.disableLog();

        if (AppUtil.isDebug())
            OSSLog.enableLog();
    }

    public void upload(FileInfo fileInfo, IUploadListener listener) {
        init();

        // The cached-URL path builds the same URL that uploadFile or multiUploadFile would return
        // and asks FilesMgr whether it exists. If it does, that URL is reported without uploading.
        // If the existence check itself fails, the failure is reported and no upload is tried.
        if (AppConfig.useCachedURL) {
            String ossTmpDir = String.format("temp_files/%s/%s/", AppInfo.appID, AppInfo.getUID());
            String filename = FileUtil.getOssTmpFileName(fileInfo);
            final String fileurl = osscfg.domain + osscfg.keyPrefix + "/" +
                    ossTmpDir + AppClient.encodeURIComponent(filename);
            FilesMgr.getInstance().ossFileExist(fileurl, new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (aBoolean) {
                        AppUtil.d("use cache url:" + fileurl);
                        listener.onSuccess(fileurl);
                    } else {
                        __upload(fileInfo, listener);
                    }
                }

                @Override
                public void onFailure(Object errmsg) {
                    listener.onFailure(errmsg);
                }
            });
        } else {
            __upload(fileInfo, listener);
        }
    }

    private void __upload(FileInfo fileInfo, IUploadListener listener) {
        // Multipart upload needs both more than one allowed thread and a file larger than
        // ConcurrentMinFileSize. With MaxConcurrentUpload set to 1, every file uses a single put,
        // whatever its size.
        if (AppConfig.MaxConcurrentUpload > 1 && fileInfo.fileSize > AppConfig.ConcurrentMinFileSize)
            multiUploadFile(fileInfo, listener);
        else
            uploadFile(fileInfo, listener);
    }

    public void uploadContent(String content, String fileName, IUploadListener listener) {
        init();
        String ossTmpDir = String.format("temp_files/%s/%s/", AppInfo.appID, AppInfo.getUID());
        // The raw fileName goes into the object key, while the returned URL uses its
        // percent-encoded form.
        String objectKey = osscfg.keyPrefix + "/" + ossTmpDir + fileName;

        PutObjectRequest request = new PutObjectRequest(osscfg.bucket, objectKey, content.getBytes());

        final String fileurl = osscfg.domain + osscfg.keyPrefix + "/" +
                ossTmpDir + AppClient.encodeURIComponent(fileName);

        __uploadFile(fileurl, request, listener);
    }

    /**
     * 单个文件上传
     *
     * @param fileInfo 文件信息
     * @param listener 回调器
     */
    private void uploadFile(FileInfo fileInfo, final IUploadListener listener) {

        // 临时存储目录
        String ossTmpDir = String.format("temp_files/%s/%s/", AppInfo.appID, AppInfo.getUID());
        // Unlike upload, this does not call init, so osscfg and ossClient must already be set;
        // upload guarantees this by calling init first.
        String filename = FileUtil.getOssTmpFileName(fileInfo);
        String objectKey = osscfg.keyPrefix + "/" + ossTmpDir + filename;
        PutObjectRequest request = new PutObjectRequest(osscfg.bucket, objectKey, fileInfo.fileUri);
        final String fileurl = osscfg.domain + osscfg.keyPrefix + "/" +
                ossTmpDir + AppClient.encodeURIComponent(filename);

        __uploadFile(fileurl, request, listener);
    }

    /**
     * 私有上传文件方法
     */
    private void __uploadFile(final String targetURL, PutObjectRequest request, final IUploadListener listener) {
        // targetURL is computed by the caller and reported unchanged on success, so it must match
        // the request's object key.
        EditorRecorder.upload_init();
        AppUtil.d("AliOSSTmp__uploadFile");
        request.setProgressCallback((request1, currentSize, totalSize) -> {
            float progress = (float) currentSize / totalSize;
            listener.onProgress(progress);
        });

        // The task returned by asyncPutObject is not kept, so these uploads cannot be cancelled
        // through this class.
        ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                EditorRecorder.upload_complete();
                AppUtil.d("UploadSuccess : " + result.getETag() + "," + result.getRequestId());
                listener.onSuccess(targetURL);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A local error takes precedence over a service error, and if both are null no
                // callback fires.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    AppEventRecorder.appErr("文件上传", "UploadFile_client");
                    listener.onFailure(clientExcepion.getLocalizedMessage());
                } else if (serviceException != null) {
                    // 服务异常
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
     * 多线程上传文件
     *
     * @param fileInfo 需要上传的文件信息
     * @param listener 回调器
     */
    private void multiUploadFile(FileInfo fileInfo, final IUploadListener listener) {
        EditorRecorder.upload_init();
        String ossTmpDir = String.format("temp_files/%s/%s/", AppInfo.appID, AppInfo.getUID());
        String filename = FileUtil.getOssTmpFileName(fileInfo);
        String objectKey = osscfg.keyPrefix + "/" + ossTmpDir + filename;

        final String fileurl = osscfg.domain + osscfg.keyPrefix + "/" + ossTmpDir
                + AppClient.encodeURIComponent(filename);

        AppUtil.d("AliOSSTmp__multiUploadFile:" + AppConfig.MaxConcurrentUpload);
        // Progress reporting is attached inside getMultipartUploadRequest, so it reaches the same
        // listener as the completion callbacks below.
        ResumableUploadRequest request = this.getMultipartUploadRequest(fileInfo, listener, objectKey);

        ossClient.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                EditorRecorder.upload_complete();
                AppUtil.d("MultiUpload Success : " + result.getETag() + "," + result.getRequestId());

                // On success the listener receives the URL computed before the upload started.
                listener.onSuccess(fileurl);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    AppEventRecorder.appErr("文件上传", "MultiUploadFile_client");
                    listener.onFailure(clientExcepion.getLocalizedMessage());
                } else if (serviceException != null) {
                    // 服务异常
                    AppEventRecorder.appErr("文件上传", "MultiUploadFile_server");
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
     * 实例化请求对象
     *
     * @param fileInfo   文件对象
     * @param listener   回调接口
     * @param objectName OSS 存储名称
     */
    private ResumableUploadRequest getMultipartUploadRequest(FileInfo fileInfo, IUploadListener listener, String objectName) {
        ObjectMetadata metadata = new ObjectMetadata();
        // The metadata header makes the finished object publicly readable.
        metadata.setHeader("x-oss-object-acl", "public-read");
        ResumableUploadRequest request = new ResumableUploadRequest(osscfg.bucket, objectName, fileInfo.fileUri, metadata);
        // Cancelling the upload also deletes the parts already uploaded, instead of keeping them
        // for a later resume.
        request.setDeleteUploadOnCancelling(true);
        // Parts are 5 * 1024 * 1024 = 5242880 bytes, so a 12 MiB file is sent as three parts of 5,
        // 5 and 2 MiB.
        request.setPartSize(5 * 1024 * 1024); // 分块大小
        // Part uploads run on as many threads as the client's concurrent request limit set in
        // initClient.
        request.setThreadNum(AppConfig.MaxConcurrentUpload); // 并发数

        request.setProgressCallback((request1, currentSize, totalSize) -> {
            // Same float ratio as the single put: 3 of 12 MiB sent reports 0.25.
            float progress = (float) currentSize / totalSize;
            listener.onProgress(progress);
        });

        return request;
    }
}
