/*
 * Loads the OpenCV native library and turns an OpenCV image matrix into a grayscale Android bitmap
 * of the same size. init has to run before any Mat is built, because Mat calls need the native
 * library.
 */
package com.priratra.ocr.filters;

import android.graphics.Bitmap;

import com.priratra.globallibs.AppUtil;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageProcessing
{
    public static void init()
    {
        AppUtil.d("opencv:4.5.3");
        // initDebug loads the library packaged with the app and returns false on failure. The
        // failure is only logged, so nothing here stops later OpenCV calls.
        boolean initres = OpenCVLoader.initDebug();
        if (initres == false)
        {
            AppUtil.e("Unable to load OpenCV!");
        } else
        {
            AppUtil.d("OpenCV loaded Successfully!");
        }
    }

    public static Bitmap filter(Mat src, int type)
    {
        int w = src.width();
        int h = src.height();
        Mat dst = new Mat();
        // Produces a single-channel matrix. matToBitmap then spreads that gray channel over the
        // ARGB_8888 pixels of a w by h bitmap.
        Imgproc.cvtColor(src, dst, Imgproc.COLOR_RGB2GRAY);
        Bitmap dstBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, dstBmp);
        return dstBmp;
    }
}
