/*
 * Draws a quadrilateral over the view from four corner points given as fractions of the view's
 * width and height, with a faint red fill under a green outline. Either setter replaces the
 * corners and requests a redraw. onDraw scales the fractions by the current size, so the shape
 * follows any resize.
 */
package com.velritec.txtextract.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

class BoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Order is TL, TR, BR, BL. onDraw reads indices 0 to 3, so a list passed in needs at least
     * four points, and any extra points are ignored.
     */
    private var points = mutableListOf(
        PointF(0f, 0f), // 左上（TL）
        PointF(0f, 0f), // 右上（TR）
        PointF(0f, 0f), // 右下（BR）
        PointF(0f, 0f)  // 左下（BL）
    )

    // 边框画笔
    private val borderPaint = Paint().apply {
        color = Color.GREEN                  // 设置为绿色
        strokeWidth = 6f                     // 设置宽度（单位：像素）
        style = Paint.Style.STROKE           // 只绘制边框
        isAntiAlias = true                   // 抗锯齿
    }

    // 填充画笔
    private val fillPaint = Paint().apply {
        color = Color.RED                   // 设置为红色
        alpha = 12                           // 透明度（0-255，12≈5%）
        style = Paint.Style.FILL             // 填充内部
        isAntiAlias = true                   // 抗锯齿
    }
    private val path = Path()

    // 设置四个点（归一化坐标：0~1）
    fun setQuadPoints(topLeft: PointF, topRight: PointF, bottomRight: PointF, bottomLeft: PointF) {
        points[0] = topLeft
        points[1] = topRight
        points[2] = bottomRight
        points[3] = bottomLeft
        invalidate() // 触发重绘
    }

    fun setQuadPoints(points: MutableList<PointF>) {
        this.points = points
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        path.reset()
        // Example: on a 400 by 300 view, the point (0.5, 0.25) maps to (200, 75).
        path.moveTo(points[0].x * width, points[0].y * height)
        path.lineTo(points[1].x * width, points[1].y * height)
        path.lineTo(points[2].x * width, points[2].y * height)
        path.lineTo(points[3].x * width, points[3].y * height)
        path.close()

        // The fill is drawn first so that the border sits on top of it.
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, borderPaint)
    }
}
