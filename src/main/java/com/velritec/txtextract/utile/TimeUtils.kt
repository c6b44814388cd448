/*
 * Formats a millisecond duration into zero-padded clock parts using integer division, so partial
 * units are dropped.
 */
package com.velritec.txtextract.utile

import java.util.Locale

object TimeUtils {
    fun formatToHourMinSec(ms: Long): String {
        val totalSeconds = ms / 1000
        val seconds = totalSeconds % 60
        val totalMinutes = totalSeconds / 60
        val minutes = totalMinutes % 60
        // Example: 3,725,500 ms gives 3725 s, which is 5 s, 2 min and 1 h, printed as 01:02:05.
        val hours = totalMinutes / 60
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun formatToMinutes(ms: Long): String {
        val totalSeconds = ms / 1000
        // Minutes are not wrapped at 60, so 3,725,500 ms prints 62.
        val totalMinutes = totalSeconds / 60
        return String.format(Locale.getDefault(), "%02d", totalMinutes)
    }

    fun formatToSeconds(ms: Long): String {
        val totalSeconds = ms / 1000
        val seconds = totalSeconds % 60
        return String.format(Locale.getDefault(), "%02d", seconds)
    }

    fun formatToMs(ms: Long): String {
        val millis = ms % 1000
        return String.format(Locale.getDefault(), "%03d", millis)
    }
}
