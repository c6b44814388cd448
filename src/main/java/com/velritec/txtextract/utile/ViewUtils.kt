package com.velritec.txtextract.utile

import android.graphics.Point
import kotlin.Pair

object ViewUtils {
    private const val REPEAT_CLICK_TIME = 200

    private val repeatClickMap = HashMap<String, Long>()

    /**
     * A click within 200 ms, inclusive, of the last accepted one for the same key counts as a
     * repeat and does not reset the timer; the default key is shared by all callers.
     */
    fun isRepeatClick(key: String = ""): Boolean {
        val lastClickTime = repeatClickMap[key]
        val currentTime = System.currentTimeMillis()
        return if (lastClickTime != null && currentTime - lastClickTime <= REPEAT_CLICK_TIME) {
            true
        } else {
            repeatClickMap[key] = currentTime
            false
        }
    }

    fun getRatioPaints(width: Int, height: Int, points: List<Point>): List<Pair<Double, Double>> {
        val paints = mutableListOf<Pair<Double, Double>>()
        for (point in points) {
            val ratioX = point.x.toDouble() / width.toDouble()
            val ratioY = point.y.toDouble() / height.toDouble()
            paints.add(Pair(ratioX, ratioY))
        }
        return paints
    }

    fun recoveryPoints(
        width: Int,
        height: Int,
        ratioPaints: List<Pair<Double, Double>>
    ): List<Point> {
        val paints = mutableListOf<Point>()
        for ((rx, ry) in ratioPaints) {
            // toInt truncates: 0.25 times 99 is 24.75, which becomes 24.
            val x = (rx * width).toInt()
            val y = (ry * height).toInt()
            paints.add(Point(x, y))
        }
        return paints
    }
}
