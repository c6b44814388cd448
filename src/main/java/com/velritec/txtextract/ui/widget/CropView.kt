package com.velritec.txtextract.ui.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import com.velritec.txtextract.utile.ViewUtils
import me.pqpo.smartcropperlib.view.CropImageView

/**
 * Quadrilateral crop view of the crop V2 screen: the picture with a four-corner frame whose
 * corners are dragged by touch. The frame is handed on when a drag ends, in picture pixels, and
 * can be set back as fractions of the picture's size (so it fits any decode size of the picture).
 */
class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CropImageView(context, attrs) {
    /** Called with the corners (left-top, right-top, right-bottom, left-bottom) after a drag. */
    var onCropChanged: ((List<Point>) -> Unit)? = null

    init {
        setAutoScanEnable(false)
    }

    /** The corners as fractions of the picture's width and height; null without a picture. */
    val ratioPoints: List<Pair<Double, Double>>?
        get() {
            val bmp = bitmap ?: return null
            return ViewUtils.getRatioPaints(bmp.width, bmp.height, cropPoints?.toList() ?: return null)
        }

    /** Sets the corners from fractions of the picture's size; null gives the full frame. */
    fun setRatioPoints(ratioPoints: List<Pair<Double, Double>>?) {
        val bmp = bitmap ?: return
        cropPoints = ratioPoints?.let { ViewUtils.recoveryPoints(bmp.width, bmp.height, it).toTypedArray() }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        if (handled && event.actionMasked == MotionEvent.ACTION_UP) {
            cropPoints?.let { onCropChanged?.invoke(it.toList()) }
        }
        return handled
    }
}
