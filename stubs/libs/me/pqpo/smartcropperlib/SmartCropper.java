// Stand-in for SmartCropper (me.pqpo.smartcropperlib): a small stand-in because the library is not served by any
// registry here. The real edge detector is a native model (OpenCV + a TensorFlow Lite HED network) that is absent:
// here auto-detection answers the full frame. The crop to a chosen quadrilateral is real (a perspective warp).
package me.pqpo.smartcropperlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class SmartCropper {

    /** Loads the edge-detection model in the real library; there is none here. */
    public static void buildImageDetector(Context context) {
    }

    /** The corners left-top, right-top, right-bottom, left-bottom of the detected document: the full frame. */
    public static Point[] scan(Bitmap srcBmp) {
        int w = srcBmp.getWidth(), h = srcBmp.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    /**
     * Warps the quadrilateral (left-top, right-top, right-bottom, left-bottom, in bitmap pixels) onto a rectangle
     * as wide as its longer horizontal edge and as high as its longer vertical edge.
     */
    public static Bitmap crop(Bitmap srcBmp, Point[] cropPoints) {
        Point lt = cropPoints[0], rt = cropPoints[1], rb = cropPoints[2], lb = cropPoints[3];
        int w = Math.max(1, (int) Math.max(dist(lt, rt), dist(lb, rb)));
        int h = Math.max(1, (int) Math.max(dist(lt, lb), dist(rt, rb)));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y}, 0,
                new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(srcBmp, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
