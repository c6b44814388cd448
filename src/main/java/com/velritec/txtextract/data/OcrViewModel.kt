/*
 * Keeps the pictures of an OCR flow in pictureList and publishes that list through
 * pictureLiveData, with isLoadingLiveData derived from it. The add, remove, clear, replace and
 * update methods edit pictureList in place and then post the same list object again. A coroutine
 * started at construction takes pictures sent into an unbuffered channel one at a time and sets
 * each picture's resultUri. Example types get a bundled image after a delay, and other pictures go
 * through an upload call. getRotationUris saves a rotated copy of each rotated picture and returns
 * one uri per picture.
 */
package com.velritec.txtextract.data

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velritec.pdf.utils.FileUtils
import com.velritec.pdf.utils.ImageUtils
import com.velritec.txtextract.R
import com.velritec.txtextract.data.bean.PictureBean
import com.velritec.txtextract.mgr.KotlinMgr
import com.priratra.globallibs.file.BitmapUtils
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

class OcrViewModel : ViewModel() {
    var pictureList: MutableList<PictureBean> = mutableListOf()
    var maxSize: Int = 100
    val pictureLiveData = MutableLiveData<List<PictureBean>>(pictureList)
    val remain: Int
        get() = maxSize - pictureList.size
    val currentPosition = MutableLiveData(0)
    /**
     * Recomputed on each post of pictureLiveData, and true while any picture is between the
     * isLoading = true and isLoading = false steps in loadPictures.
     */
    val isLoadingLiveData: LiveData<Boolean> = Transformations.map(pictureLiveData) { pictureList ->
        pictureList.any { it.isLoading }
    }
    private val channel = Channel<PictureBean>()
    val cameraType = MutableLiveData(CAMERA)
    var type = SINGLE

    /**
     * A null position becomes -1, so getOrNull returns null for an unset or out-of-range position.
     */
    fun getCurrentPicture() = pictureList.getOrNull(currentPosition.value ?: -1)

    /**
     * Null uris are dropped, and if all are null the empty array makes the other overload do
     * nothing.
     */
    fun addUri(vararg uris: Uri?) {
        uris.filterNotNull().map { PictureBean(it) }.toTypedArray().also {
            addUri(*it)
        }
    }

    fun addUri(vararg pictures: PictureBean) {
        if (pictures.isNotEmpty()) {
            pictureList.addAll(pictures)
            pictureLiveData.postValue(pictureList)
        }
    }

    fun clear() {
        if (pictureList.isNotEmpty()) {
            pictureList.clear()
            pictureLiveData.postValue(pictureList)
        }
    }

    fun remove(position: Int) {
        // The last remaining picture is never removed, so a non-empty list stays non-empty.
        if (pictureList.size <= 1) return
        if (position in 0 until pictureList.size) {
            pictureList.removeAt(position)
            pictureLiveData.postValue(pictureList)
        }
    }

    /**
     * With a null or empty argument this only re-posts the current list, which other methods rely
     * on to notify observers after in-place edits.
     */
    fun update(pictureList: List<PictureBean>? = null) {
        if (!pictureList.isNullOrEmpty()) {
            this.pictureList = pictureList.toMutableList()
        }
        pictureLiveData.postValue(this.pictureList)
    }

    /**
     * 替换当前选中的
     */
    fun replace(fromFile: Uri) {
        // A null position does nothing, but a position outside the list makes the assignment
        // throw.
        currentPosition.value?.also { pos ->
            pictureList[pos] = PictureBean(fromFile)
            update()
        }
    }

    /**
     * 获取考虑过旋转的uri
     */
    suspend fun getRotationUris(): List<Uri> = withContext(Dispatchers.IO) {
        val listUri = mutableListOf<Uri>()
        for (bean in pictureList) {
            // Only the remainder matters: rotation 450 gives 90, and 360 gives 0 and skips the
            // rewrite.
            val angle = bean.rotation % 360
            // A processed result is preferred over the original picture.
            val uri = bean.resultUri ?: bean.uri
            try {
                if (angle == 0) {
                    // 不需要旋转
                    listUri.add(uri)
                    continue
                }
                //  图片旋转矫正之后重新保存
                val rotatedBitmap: Bitmap =
                    ImageUtils.rotateBitmap(BitmapUtils.getBitmapByUri(uri)!!, angle)
                // A failed save throws, and the catch below then falls back to the unrotated uri.
                FileUtils.saveBitmap(rotatedBitmap)?.also {
                    listUri.add(Uri.fromFile(it))
                } ?: throw CancellationException()
            } catch (_: Exception) {
                // 失败时使用原图
                listUri.add(uri)
            }
        }
        // One uri per picture, in list order.
        listUri
    }

    private fun loadPictures() {
        /**
         *  串行接收图片协程
         */
        viewModelScope.launch {
            // Because the channel has no buffer, the next send waits until the current picture has
            // been handled.
            channel.consumeEach msg@{ picture ->
                if (picture.resultUri != null || picture !in pictureList) {
                    return@msg
                }
                picture.isLoading = true
                // Posting here makes isLoadingLiveData turn true before the slow step starts.
                update()
                // Types 0 to 3 copy a bundled sample image to a cache file named after the current
                // millis, after a 2-second delay. Any other type uses the upload path.
                picture.resultUri = when (picture.exampleType) {
                    0 -> {
                        delay(2000)
                        Uri.fromFile(
                            FileUtils.copyDrawableToCache(
                                R.drawable.image2excel_cropenhance,
                                System.currentTimeMillis().toString() + ".jpg"
                            )
                        )
                    }
                    1 -> {
                        // word转换示例图
                        delay(2000)
                        Uri.fromFile(
                            FileUtils.copyDrawableToCache(
                                R.drawable.image2word_cropenhance,
                                System.currentTimeMillis().toString() + ".png"
                            )
                        )
                    }
                    2 -> {
                        // ocr转换结果示例图片
                        delay(2000)
                        Uri.fromFile(
                            FileUtils.copyDrawableToCache(
                                R.drawable.ocr_cropenhance,
                                System.currentTimeMillis().toString() + ".png"
                            )
                        )
                    }
                    3 -> {
                        // 手写转换结果示例图片
                        delay(2000)
                        Uri.fromFile(
                            FileUtils.copyDrawableToCache(
                                R.drawable.handwrit_cropenhance,
                                System.currentTimeMillis().toString() + ".png"
                            )
                        )
                    }
                    else -> {
                        // The returned string is decoded by base64ToTempFile. A null file becomes
                        // an IOException, so every failure ends in the original picture uri.
                        try {
                            //  是否需要直接文件上传？
                            val content = FileUtils.uploadTempFile(
                                picture.uri
                            )
                            val resultUri = KotlinMgr.textinCropenhance(
                                content
                            )
                            FileUtils.base64ToTempFile(
                                resultUri,
                                "jpeg"
                            )
                                ?.run(Uri::fromFile)
                                ?: throw IOException()
                        } catch (ex: Exception) {
                            picture.uri
                        }
                    }
                }
                // Clearing the flag and posting lets isLoadingLiveData turn false once no other
                // picture is loading.
                picture.isLoading = false
                update()
            }
        }
    }

    /**
     *  选择照片
     *  @param outputs 发送的目标文件
     */
    suspend fun send(outputs: PictureBean) = channel.send(outputs)

    /**
     * Starting the consumer here gives send a receiver from the moment the model exists.
     */
    init {
        loadPictures()
    }

    companion object {
        /**
         * Values for cameraType.
         */
        const val CAMERA = 0
        const val PHOTO_ALBUM = 1
        const val CAMERAV2 = 2
        const val CAMERAV3 = 3
        const val ONLY_CAMERA = 4

        /**
         * Values for type.
         */
        const val SINGLE = 0
        const val MULTIPLE = 1
    }
}
