/*
 * Holds an image URI and the bitmap that Create decodes from it. updateBmp swaps in a new bitmap,
 * as the gallery does after rotating, and leaves the URI unchanged.
 */
package com.priratra.ocr.model;

import android.graphics.Bitmap;
import android.net.Uri;

import com.priratra.globallibs.file.ImageUtil;

public class PicModel
{
    public Uri fileuri;
    public Bitmap picbmp;

    public static PicModel Create(final Uri uri)
    {
        PicModel imagedata = new PicModel();
        imagedata.fileuri = uri;
        imagedata.picbmp = ImageUtil.getBitmap(uri);
        return imagedata;
    }

    public void updateBmp(Bitmap bmp)
    {
        picbmp = bmp;
    }
}
