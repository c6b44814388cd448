/*
 * Shows one app-wide, non-cancelable progress dialog whose counter also creeps upward on its own.
 * show builds the dialog, starts a main-thread Runnable that adds one to the shared progress each
 * second unless paused, and registers a lifecycle observer so that destroying the owner calls
 * hide. setProgress and addProgress only ever raise the counter and post a UI refresh, while pause
 * stops the automatic ticks until the next set or show. hide dismisses the dialog, stops the
 * ticks, detaches the observer and resets progress to 0; all state lives in this object, so there
 * is only ever one dialog.
 */
package com.velritec.txtextract.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.priratra.globallibs.AppInfo
import com.priratra.langlibs.R

import kotlinx.coroutines.delay

object ProgressDialog {
    private val handler = Handler(Looper.getMainLooper())
    private var progressDialog: Dialog? = null
    /**
     * Shared by both Runnables; it is raised only by the tick or setProgress and goes back to 0
     * only in hide.
     */
    private var progress = 0
    private var handlerTask: Runnable? = null
    private var updateUiTask: Runnable? = null
    private var pause = false
    private var lifecycleOwner: LifecycleOwner? = null
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    /**
     * 显示对话框
     */
    fun show(owner: LifecycleOwner, context: Context?, @StringRes loadingTextId: Int = R.string.lb_processing) {
        if (context == null) {
            return
        }
        // A second show while one is visible is ignored, so the first owner's observer and tick
        // stay in effect.
        if (progressDialog?.isShowing == true) {
            return
        }

        val dialog = Dialog(context)
        dialog.window?.setBackgroundDrawableResource(com.velritec.txtextract.R.color.Alpha_0)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.velritec.txtextract.R.layout.dialog_progress_bar)
        dialog.setCancelable(false)
        dialog.findViewById<TextView?>(com.velritec.txtextract.R.id.text)?.text =
            AppInfo.appContext.getString(loadingTextId) + "..."
        val progressBar = dialog.findViewById<ProgressBar>(com.velritec.txtextract.R.id.progressBar)!!
        // Reposts itself every 1000 ms, so after 3 unpaused seconds the bar reads 3; the chain
        // ends only when hide removes handlerTask.
        handlerTask = Runnable {
            if (!pause) progress++
            progressBar.progress = progress
            handler.postDelayed(handlerTask!!, 1000)
        }
        handler.post(handlerTask!!)
        // Lets setProgress push a new value onto the main thread without waiting for the next
        // tick.
        updateUiTask = Runnable {
            progressBar.progress = progress
        }
        progressDialog = dialog
        dialog.show()

        val observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                hide()
            }
        }
        lifecycleOwner = owner
        lifecycleObserver = observer
        owner.lifecycle.addObserver(observer)
    }

    fun show(activity: FragmentActivity) {
        pause = false
        show(activity, activity)
    }

    /**
     * pause is cleared even when the dialog is already up, so a paused tick resumes.
     */
    fun showIfNotShown(activity: FragmentActivity) {
        pause = false
        if (progressDialog?.isShowing == true) {
            return
        }
        show(activity)
    }

    /**
     * 隐藏对话框
     */
    fun hide() {
        progressDialog?.let {
            it.dismiss()
        }
        handlerTask?.let {
            handler.removeCallbacks(it)
        }
        // The observer is removed before the references are dropped, so the owner no longer holds
        // it.
        lifecycleObserver?.let {
            lifecycleOwner?.lifecycle?.removeObserver(it)
        }
        lifecycleOwner = null
        lifecycleObserver = null
        progressDialog = null
        handlerTask = null
        progress = 0
    }

    /**
     * 设置进度
     */
    fun setProgress(progress: Int) {
        pause = false
        // max keeps the bar from moving back: at 40, setProgress(30) leaves 40, while
        // setProgress(70) gives 70.
        ProgressDialog.progress = Math.max(ProgressDialog.progress, progress)
        updateUiTask?.let {
            handler.post(it)
        }
    }

    fun addProgress(progress: Int) {
        // Adds to the current counter, which the one-second tick may already have raised.
        setProgress(this.progress + progress)
    }

    /**
     * 暂停进度
     */
    fun pause() {
        pause = true
    }

    /**
     * 完成
     */
    suspend fun success() {
        this.setProgress(100)
        // Waits 200 ms after posting 100 so the main thread can draw the full bar before the
        // caller goes on; the dialog stays open until hide.
        delay(200)
    }
}
