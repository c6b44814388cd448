/*
 * Loads pictures from uris through the app context's resolver, rotates bitmaps, and encodes
 * picture bytes as Base64. Read failures are logged and give null.
 */
package com.priratra.globallibs.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * A null bitmap, or any multiple of 360 degrees (including 0 and -360), returns the input
     * itself. Otherwise a new filtered bitmap is made, with width and height swapped for 90 or 270
     * degrees.
     */
    public static Bitmap rotate(Bitmap bmp, int degrees) {
        if (bmp == null || degrees % 360 == 0) {
            return bmp;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    /** the decoded picture, or null */
    public static Bitmap getBitmapByUri(Uri uri) {
        try (InputStream in = AppInfo.appContext.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AppUtil.e(e);
            return null;
        }
    }

    /** Base64 (no line breaks) of the picture's bytes */
    public static String imageToBase64(Uri uri) {
        // The whole file is held in memory before encoding, and the resulting string is about four
        // thirds of the file's size.
        try (InputStream in = AppInfo.appContext.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtil.copy(in, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            AppUtil.e(e);
            return null;
        }
    }
}
