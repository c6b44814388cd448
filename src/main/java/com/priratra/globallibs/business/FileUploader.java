package com.priratra.globallibs.business;

import android.net.Uri;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IUploadListener;
import com.priratra.globallibs.misc.HttpUtil;
import com.priratra.globallibs.upload.AliOSSTmp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Temporary files: uploads under temp_files/ on OSS (AliOSSTmp) and local copies under a fixed name.
 */
public class FileUploader {
    private static FileUploader _instance;
    private final AliOSSTmp ossTmp = new AliOSSTmp();

    public static synchronized FileUploader getInstance() {
        if (_instance == null) {
            _instance = new FileUploader();
        }
        return _instance;
    }

    /** the local temp file of that name (in the app's files) */
    public static File getTempFile(String name) {
        return new File(AppInfo.appContext.getFilesDir(), name);
    }

    /** copies a local file under the name; false on failure (synchronous) */
    public boolean storeTempFile(Uri src, String name) {
        try (InputStream in = AppInfo.appContext.getContentResolver().openInputStream(src);
             OutputStream out = new FileOutputStream(getTempFile(name))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            AppUtil.e(e);
            return false;
        }
    }

    /** downloads a file under the name; gives its path */
    public void storeTempFile(String url, String name, IGetDataListener<String> listener) {
        HttpUtil.downloadFile(url, getTempFile(name), listener);
    }

    public void uploadTempFile(FileInfo fileInfo, IUploadListener listener) {
        ossTmp.upload(fileInfo, listener);
    }

    /** uploads text as a temp object; gives its URL */
    public void uploadTempContent(String content, String fileName, IUploadListener listener) {
        ossTmp.uploadContent(content, fileName, listener);
    }
}
