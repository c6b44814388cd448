/*
 * Shows a filled circle that grows from the centre and fades out, played as two back-to-back
 * pulses and then a pause, while the view is attached. A repeating runnable starts the animator
 * whenever it is idle. Each animation frame sets the radius and alpha and redraws. Detaching stops
 * both the runnable and the animator.
 */
package com.velritec.txtextract.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class RippleAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint().apply {
        color = Color.parseColor("#5C37CC")
        isAntiAlias = true
    }

    private var radius = 0f
    private var maxRadius = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 500
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            val value = it.animatedValue as Float
            // Radius goes from 0 to maxRadius while alpha drops from 160 to 0; for example, alpha
            // is 80 at value 0.5.
            radius = maxRadius * value
            paint.alpha = ((1 - value) * 160).toInt()
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 等View尺寸准备好后再启动
        post {
            maxRadius = (width.coerceAtLeast(height) / 2f)
            // 启动循环动画
            handler.post(rippleRunnable)
        }
    }

    // 播放两次
    private var playCount = 0;
    private val handler = Handler(Looper.getMainLooper())
    private val rippleRunnable = object : Runnable {
        override fun run() {
            // 每次循环尝试播放一次动画，2 次后暂停 1 秒
            if (!animator.isRunning) {
                animator.start()
                playCount++
            }

            // Trace: a run starts pulse one (count 1) and then polls every 50 ms. When pulse one
            // ends near 500 ms, the next poll starts pulse two, the count resets and the next run
            // is 1000 ms away, which leaves about 500 ms of stillness after pulse two.
            if (playCount < 2) {
                // 延迟 50ms 再次尝试播放
                handler.postDelayed(this, 50)
            } else {
                // 播放两次后，延迟 1 秒再重新开始
                playCount = 0
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 停止动画和 runnable
        handler.removeCallbacks(rippleRunnable)
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
