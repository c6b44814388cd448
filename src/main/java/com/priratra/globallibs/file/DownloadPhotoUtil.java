/*
 * Saves remote pictures into the shared image collection through MediaStore, one entry per URL,
 * copying each stream with FileUtil.copy.
 */
package com.priratra.globallibs.file;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadPhotoUtil {
    /** downloads the pictures into the gallery as baseName_i.jpg; false when one fails (synchronous) */
    public static boolean saveImages(String baseName, String[] remoteUrls) {
        // Network reads run on the calling thread, so this must not be called on the main thread.
        // Names count from 1: base scan with two URLs gives scan_1.jpg and scan_2.jpg.
        for (int i = 0; i < remoteUrls.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, baseName + "_" + (i + 1) + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = AppInfo.appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (InputStream in = new URL(remoteUrls[i]).openStream();
                 OutputStream out = AppInfo.appContext.getContentResolver().openOutputStream(uri)) {
                FileUtil.copy(in, out);
            } catch (Exception e) {
                AppUtil.e(e);
                // Only the failed entry is removed; pictures saved before it stay. An empty array
                // returns true.
                AppInfo.appContext.getContentResolver().delete(uri, null, null);
                return false;
            }
        }
        return true;
    }
}
