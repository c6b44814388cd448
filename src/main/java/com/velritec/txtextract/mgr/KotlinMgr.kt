package com.velritec.txtextract.mgr

import com.priratra.globallibs.business.MainService
import com.priratra.globallibs.listener.IGetDataListener
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

object KotlinMgr {
    /**
     * TextIn crop-enhance through the company API: content is the URL of the uploaded picture, the
     * answer the enhanced picture as Base64 JPEG. Throws on failure.
     */
    suspend fun textinCropenhance(content: String): String = suspendCancellableCoroutine { cont ->
        MainService.getInstance().get(MainService.TASK_CROP_ENHANCE, MainService.params("url", content),
            object : IGetDataListener<JSONObject> {
                override fun onSuccess(data: JSONObject) = cont.resume(data.optString("data"))

                override fun onFailure(err: Any?) = cont.resumeWithException(IOException(err.toString()))
            })
    }
}
