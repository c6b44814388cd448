/*
 * Helpers for paths in the app cache directory, for exposing a File as a Uri, and for writing a
 * string to a file, returning null when the file cannot be set up.
 */
package com.velritec.txtextract.utile;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {
    /**
     * 获取缓存文件
     * @param context 上下文
     * @param paramFileName fileName
     * @return targetFile
     */
    public static File getCacheFile(@NonNull Context context, @NonNull String paramFileName){
        String filePath = FileUtil.getCacheFilePath(context, paramFileName);
        return new File(filePath);
    }

    /**
     * 获取缓存文件路径
     * @param paramContext 上下文
     * @param paramFileName 需要写入缓存文件的文件名
     * @return 缓存文件路径
     */
    public static String getCacheFilePath(@NonNull Context paramContext, String paramFileName) {
        // Only builds the path; nothing is created, and a name containing "/" points into a
        // subdirectory of the cache.
        return paramContext.getCacheDir().getAbsolutePath() + "/" + paramFileName;
    }

    public static Uri file2Uri(File paramFile){
        // Up to API 23 a plain file Uri is returned; above that the Uri comes from FileProvider
        // with the app's authority, which needs the file to lie under a path the provider is
        // configured to share.
        if (Build.VERSION.SDK_INT <= 23) {
            return Uri.fromFile(paramFile);
        } else {
            return FileProvider.getUriForFile(AppInfo.appContext, AppUtil.getFileProviderAuthority(), paramFile);
        }
    }

    // text转文件
    public static File writeTextToFile(String paramFileName, String paramContent)
    {
        File file = new File(paramFileName);
        BufferedWriter writer = null;
        boolean isSucceed;
        try
        {
            isSucceed = true;
            // Any existing file is deleted first so createNewFile can succeed; if either step
            // fails, no text is written and null is returned, as it also is on IOException.
            if (file.exists()) {
                isSucceed = file.delete();
            }
            if (file.createNewFile() && isSucceed)
            {
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(paramContent);
                writer.flush();
                writer.close();
            }
            else
            {
                file = null;
            }
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
            file = null;
        }
        return file;
    }
}
