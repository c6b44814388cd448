/*
 * Animates an image from its centre-inside placement onto a target quadrilateral, while shifting
 * four layout guidelines so the region they bound becomes centred and dimming a background view.
 * The caller receives an unstarted animator. Each frame rebuilds the guideline constraints, blends
 * the corner positions and maps the drawable onto them with a perspective matrix. Start corners
 * and pixel targets are computed once when the animator is built, so the views should already be
 * laid out, which waitForViewsReady can ensure.
 */
package com.velritec.txtextract.utile

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.PointF
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.velritec.txtextract.R

object AnimationUtils {
    /**
     * Corner fractions are relative to imageView's size. The guideline arguments are the current
     * percents of the guidelines with ids guidelineTop, guidelineBottom, guidelineStart and
     * guidelineEnd in constraintLayout.
     */
    fun animateToCustomVertex(
        bg: ImageView,
        imageView: ImageView,
        topLeft: PointF,       // 左上角 (0~1)
        topRight: PointF,      // 右上角 (0~1)
        bottomRight: PointF,   // 右下角 (0~1)
        bottomLeft: PointF,    // 左下角 (0~1)
        constraintLayout: ConstraintLayout,
        guidelineTop: Float,
        guidelineBottom: Float,
        guidelineStart: Float,
        guidelineEnd: Float
    ): ValueAnimator {
        // 获取 imageView 的实际尺寸
        val vw = imageView.width.toFloat()
        val vh = imageView.height.toFloat()

        // 当前图片的四角点（按 center inside 方式计算）
        val currentVerts = getCurrentImagePoints(imageView)

        // 将自定义百分比转换为像素点（目标）
        val targetVerts = floatArrayOf(
            topLeft.x * vw, topLeft.y * vh,
            topRight.x * vw, topRight.y * vh,
            bottomRight.x * vw, bottomRight.y * vh,
            bottomLeft.x * vw, bottomLeft.y * vh
        )

        // 计算guideline目标值（整体平移到居中）
        val centerVertical = (guidelineTop + guidelineBottom) / 2f
        val centerHorizontal = (guidelineStart + guidelineEnd) / 2f

        // Each pair moves by the same amount, keeping its spacing while its midpoint lands on 0.5.
        // For example, top 0.1 and bottom 0.5 have centre 0.3 and end at 0.3 and 0.7.
        val guidelineTopEnd = guidelineTop + 0.5f - centerVertical
        val guidelineBottomEnd = guidelineBottom + 0.5f - centerVertical
        val guidelineStartEnd = guidelineStart + 0.5f - centerHorizontal
        val guidelineEndEnd = guidelineEnd + 0.5f - centerHorizontal

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener { valueAnimator ->
                val progress = valueAnimator.animatedValue as Float
                // Background alpha falls linearly from 1 to 0.3 over the run.
                bg.alpha = 1f - (0.7f * progress)
                imageView.visibility = View.VISIBLE
                // 更新guideline位置
                ConstraintSet().apply {
                    // A fresh set is cloned from the layout on each frame, so other constraints
                    // stay as they are and only the guideline percents change.
                    clone(constraintLayout)
                    setGuidelinePercent(R.id.guidelineTop, guidelineTop + (guidelineTopEnd - guidelineTop) * progress)
                    setGuidelinePercent(R.id.guidelineBottom, guidelineBottom + (guidelineBottomEnd - guidelineBottom) * progress)
                    setGuidelinePercent(R.id.guidelineStart, guidelineStart + (guidelineStartEnd - guidelineStart) * progress)
                    setGuidelinePercent(R.id.guidelineEnd, guidelineEnd + (guidelineEndEnd - guidelineEnd) * progress)
                    applyTo(constraintLayout)
                }

                // 计算当前插值点
                val animatedVerts = FloatArray(8) { i ->
                    currentVerts[i] + (targetVerts[i] - currentVerts[i]) * progress
                }

                applyVertexTransform(imageView, animatedVerts)
            }
        }
        return animator
    }

    /**
     * 获取图片居中显示时的四角位置
     */
    private fun getCurrentImagePoints(imageView: ImageView): FloatArray {
        val drawable = imageView.drawable ?: return FloatArray(8) // 如果没有图片返回全零数组

        // 原始图片尺寸
        val bw = drawable.intrinsicWidth.toFloat()
        val bh = drawable.intrinsicHeight.toFloat()

        // ImageView 尺寸
        val vw = imageView.width.toFloat()
        val vh = imageView.height.toFloat()

        // A zero or negative intrinsic size falls back to the full view rectangle.
        if (bw <= 0f || bh <= 0f) return floatArrayOf(
            0f, 0f, vw, 0f, vw, vh, 0f, vh
        )

        // 计算图片缩放比例（center inside 逻辑）
        val scale = minOf(vw / bw, vh / bh)

        // Example: a 400 by 200 drawable in a 1000 by 1000 view scales by 2.5 to 1000 by 500, so
        // top is 250 and the corners run from (0, 250) to (1000, 750).
        val displayedWidth = bw * scale
        val displayedHeight = bh * scale

        // 图片在 View 中的起始点（居中）
        val left = (vw - displayedWidth) / 2
        val top = (vh - displayedHeight) / 2
        val right = left + displayedWidth
        val bottom = top + displayedHeight

        // 返回图片显示区域的四个角（TL → TR → BR → BL）
        return floatArrayOf(
            left, top,
            right, top,
            right, bottom,
            left, bottom
        )
    }

    /**
     * 把图片根据四个点坐标映射到 ImageView 上
     */
    private fun applyVertexTransform(imageView: ImageView, points: FloatArray) {
        imageView.scaleType = ImageView.ScaleType.MATRIX  // 使用矩阵变换
        val drawable = imageView.drawable ?: return

        // 原始图片尺寸
        val intrinsicWidth = drawable.intrinsicWidth.toFloat()
        val intrinsicHeight = drawable.intrinsicHeight.toFloat()

        // 原始图片四角坐标
        val srcPoints = floatArrayOf(
            0f, 0f,  // 左上
            intrinsicWidth, 0f,  // 右上
            intrinsicWidth, intrinsicHeight,  // 右下
            0f, intrinsicHeight  // 左下
        )

        // 计算从原始图片到目标四边形的变换矩阵
        val matrix = Matrix()
        // Four point pairs give a perspective mapping, so the corner order in points must match
        // srcPoints: TL, TR, BR, BL.
        matrix.setPolyToPoly(srcPoints, 0, points, 0, 4)
        imageView.imageMatrix = matrix
    }

    fun waitForViewsReady(vararg views: View, onReady: () -> Unit) {
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var done = false

            override fun onGlobalLayout() {
                // Runs on every layout pass of any registered view until all of the views have a
                // non-zero size.
                val allReady = views.all { it.height > 0 && it.width > 0 }

                // done makes onReady run at most once for this listener.
                if (allReady && !done) {
                    done = true
                    views.forEach {
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    onReady()
                }
            }
        }

        views.forEach {
            it.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }
}
