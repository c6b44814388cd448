/*
 * Sweeps a scan-line image downward over the view, one pass every three seconds, while the view is
 * attached. Each size change rescales the image to fit the view. Each frame moves the image's top
 * edge and redraws it at x = 0.
 */
package com.velritec.txtextract.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.velritec.txtextract.R

class ScanLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var offsetY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_line)

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 3000
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = LinearInterpolator()
        addUpdateListener {
            val fraction = it.animatedFraction
            // The image starts fully above the view and ends fully below it. With height 1000 and
            // image height 100, fraction 0.5 gives 1100 * 0.5 - 100 = 450.
            offsetY = (height + bitmap.height) * fraction - bitmap.height
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 原 bitmap 尺寸
        val bmpW = bitmap.width
        val bmpH = bitmap.height

        // Avoids dividing by zero in the ratios below and scaling to an empty bitmap.
        if (w == 0 || h == 0 || bmpH == 0) return

        // Scales by the limiting side: a view wider than the image's aspect scales to its height,
        // otherwise to its width. A 1080 by 1920 view with a 540 by 60 image takes the width
        // branch with scale 2, giving 1080 by 120.
        val scale =
            if (w.toFloat() / h > bmpW.toFloat() / bmpH) h.toFloat() / bmpH else w.toFloat() / bmpW

        val newW = (bmpW * scale).toInt()
        val newH = (bmpH * scale).toInt()

        // 替换为缩放后的 bitmap
        bitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawBitmap(bitmap, 0f, offsetY, paint)
    }
}
