package com.velritec.pdf.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.Rotate

/**
 * Bitmap helpers over Glide.
 */
object ImageUtils {
    // Decodes the picture upright (Glide applies its EXIF orientation); blocks, so call it off the
    // main thread. Null when it cannot be decoded.
    fun getBitmap(fragment: Fragment, uri: Uri): Bitmap? {
        return try {
            Glide.with(fragment).asBitmap().load(uri).submit().get()
        } catch (e: Exception) {
            null
        }
    }

    fun getTransformation(degrees: Int): Transformation<Bitmap> = Rotate(degrees)

    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
