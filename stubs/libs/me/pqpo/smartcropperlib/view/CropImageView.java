// Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib.view): a small stand-in because the library
// is not served by any registry here. Auto-scan answers the full frame (the real detector is a native model, see
// SmartCropper); the view draws the picture with the crop quadrilateral, whose corners are dragged by touch, and
// crop() warps that quadrilateral out of the picture.
package me.pqpo.smartcropperlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import me.pqpo.smartcropperlib.SmartCropper;

@SuppressLint("AppCompatCustomView")
public class CropImageView extends ImageView {
    private Point[] cropPoints;
    private boolean autoScanEnable = true;
    private int dragging = -1;
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final Path path = new Path();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(0xFF00FFFF);
        linePaint.setStrokeWidth(2 * density);
        maskPaint.setColor(Color.argb(86, 0, 0, 0));
    }

    /** Shows the picture and sets the quadrilateral: the detected one when auto-scan is on, else the full frame. */
    public void setImageToCrop(Bitmap bmp) {
        // Drawn at the bitmap's own density, so the drawable's size (the points' space) is the bitmap's pixels.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
        drawable.setTargetDensity(bmp.getDensity());
        setImageDrawable(drawable);
        setCropPoints(autoScanEnable ? SmartCropper.scan(bmp) : null);
    }

    public void setAutoScanEnable(boolean enable) {
        autoScanEnable = enable;
    }

    /** Sets the corners (left-top, right-top, right-bottom, left-bottom, in bitmap pixels); null: full frame. */
    public void setCropPoints(Point[] points) {
        if (getDrawable() == null) return;
        if (points == null || points.length != 4) {
            setFullImgCrop();
            return;
        }
        cropPoints = points;
        invalidate();
    }

    /** The corners (left-top, right-top, right-bottom, left-bottom, in bitmap pixels); null without a picture. */
    public Point[] getCropPoints() {
        return cropPoints;
    }

    public void setFullImgCrop() {
        Drawable d = getDrawable();
        if (d == null) return;
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        cropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        invalidate();
    }

    public Bitmap getBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The picture inside the quadrilateral, warped to a rectangle; null without a picture. */
    public Bitmap crop() {
        Bitmap bmp = getBitmap();
        if (bmp == null) return null;
        if (cropPoints == null) setFullImgCrop();
        return SmartCropper.crop(bmp, cropPoints);
    }

    private float[] viewPoints() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = cropPoints[i].x;
            pts[2 * i + 1] = cropPoints[i].y;
        }
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 8; i += 2) {
            pts[i] += getPaddingLeft();
            pts[i + 1] += getPaddingTop();
        }
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPoints == null || getDrawable() == null) return;
        float[] p = viewPoints();
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.moveTo(p[0], p[1]);
        for (int i = 2; i < 8; i += 2) path.lineTo(p[i], p[i + 1]);
        path.close();
        canvas.drawPath(path, maskPaint);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], linePaint);
            canvas.drawCircle(p[i], p[i + 1], 8 * density, linePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropPoints == null || getDrawable() == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = viewPoints();
                float best = 32 * density;
                dragging = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(p[2 * i] - event.getX(), p[2 * i + 1] - event.getY());
                    if (d <= best) {
                        best = d;
                        dragging = i;
                    }
                }
                if (dragging >= 0) getParent().requestDisallowInterceptTouchEvent(true);
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) return false;
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] q = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                inverse.mapPoints(q);
                Drawable d = getDrawable();
                cropPoints[dragging] = new Point(
                        (int) Math.max(0, Math.min(d.getIntrinsicWidth(), q[0])),
                        (int) Math.max(0, Math.min(d.getIntrinsicHeight(), q[1])));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = dragging >= 0;
                dragging = -1;
                return was;
        }
        return super.onTouchEvent(event);
    }
}
