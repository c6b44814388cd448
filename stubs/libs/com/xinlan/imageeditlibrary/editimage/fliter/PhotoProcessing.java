// Stand-in for PhotoProcessing of the xinlan image-edit library (com.xinlan.imageeditlibrary.editimage.fliter, the
// package name as the library spells it): a small stand-in because the library is not served by any registry here.
// The library's filters are native; here the ones the app invokes are done in Java over the Bitmap's pixels.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {

    /**
     * Returns a filtered copy of the bitmap. Filter positions as in the library: 0 original, 2 "Ansel" (black and
     * white with strong contrast: grey, then an overlay blend of the grey with itself). Other positions are not
     * provided by this stand-in.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int position) {
        if (bitmap == null) return null;
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (position == 0) return out;
        if (position != 2) throw new IllegalArgumentException("filter " + position + " is not in this stand-in");
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int grey = (int) (((c >> 16) & 0xFF) * 0.3 + ((c >> 8) & 0xFF) * 0.59 + (c & 0xFF) * 0.11);
            int v = grey < 128 ? 2 * grey * grey / 255 : 255 - 2 * (255 - grey) * (255 - grey) / 255;
            px[i] = (c & 0xFF000000) | (v << 16) | (v << 8) | v;
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
