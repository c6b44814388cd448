package com.velritec.pdf.utils

import android.util.Patterns

fun Long.toFileSize(): String {
    // Sizes under 1 MiB are shown in KB, e.g. 1536 -> "1.50KB"; larger ones in MB.
    return if (this < 1024 * 1024) {
        val sizeKB = this.toDouble() / 1024
        "%.2fKB".format(sizeKB)
    } else {
        val sizeMB = this.toDouble() / 1024 / 1024
        "%.2fMB".format(sizeMB)
    }
}

// 判断是否为网页链接
fun String.isUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}
