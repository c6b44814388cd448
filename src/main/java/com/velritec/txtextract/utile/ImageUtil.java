package com.velritec.txtextract.utile;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Picture size without decoding the pixels.
 */
public class ImageUtil {
    /**
     * {width, height} of the picture at uri; {0, 0} when it cannot be read.
     */
    public static int[] getImageDimensions(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
