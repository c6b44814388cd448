package com.velritec.pdf.utils

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.util.Patterns
import androidx.annotation.DrawableRes
import com.priratra.globallibs.AppInfo
import com.priratra.globallibs.business.FileUploader
import com.priratra.globallibs.file.FileUtil
import com.priratra.globallibs.listener.IUploadListener
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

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

/**
 * Files in the app's cache directory.
 */
object FileUtils {
    // Writes the bitmap as a JPEG named after the current time; null when it cannot be written.
    fun saveBitmap(bitmap: Bitmap): File? {
        val file = File(AppInfo.appContext.cacheDir, "${System.currentTimeMillis()}.jpg")
        return try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: Exception) {
            null
        }
    }

    // Copies a bundled picture byte for byte to the cache under the given name.
    fun copyDrawableToCache(@DrawableRes id: Int, name: String): File {
        val file = File(AppInfo.appContext.cacheDir, name)
        AppInfo.appContext.resources.openRawResource(id).use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }

    /** Uploads the picture as a temp OSS object and answers its URL; throws on failure. */
    suspend fun uploadTempFile(uri: Uri): String = suspendCancellableCoroutine { cont ->
        val info = FileUtil.getFileInfo(uri) ?: return@suspendCancellableCoroutine cont.resumeWithException(IOException("unreadable $uri"))
        FileUploader.getInstance().uploadTempFile(info, object : IUploadListener {
            override fun onSuccess(url: String) = cont.resume(url)

            override fun onFailure(err: Any?) = cont.resumeWithException(IOException(err.toString()))
        })
    }

    /** Writes Base64 data to a new cache file with the extension; null when it is not Base64. */
    fun base64ToTempFile(base64: String, ext: String): File? = try {
        FileUtil.createTmpFile(ext).apply { writeBytes(Base64.decode(base64, Base64.DEFAULT)) }
    } catch (e: Exception) {
        null
    }
}
