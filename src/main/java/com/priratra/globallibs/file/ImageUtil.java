package com.priratra.globallibs.file;

import android.graphics.Bitmap;
import android.net.Uri;

import com.priratra.globallibs.AppUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {
    /** longest side of a picture sent for recognition */
    static final int MAX_SIDE = 2048;

    public static Bitmap getBitmap(Uri uri) {
        return BitmapUtils.getBitmapByUri(uri);
    }

    /** a JPEG copy no larger than MAX_SIDE on its longest side; the original uri when it cannot be read */
    public static Uri resizeImage(Uri uri) {
        Bitmap bmp = getBitmap(uri);
        if (bmp == null) {
            return uri;
        }
        int max = Math.max(bmp.getWidth(), bmp.getHeight());
        if (max > MAX_SIDE) {
            float scale = (float) MAX_SIDE / max;
            bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
        }
        File f = FileUtil.createTmpFile("jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            AppUtil.e(e);
            return uri;
        }
        return Uri.fromFile(f);
    }
}
