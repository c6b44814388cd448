/*
 * Provides a per-key click debounce, conversion between pixel points and fractions of a size, and
 * DialogFragment extensions. show uses the dialog's class name as its tag; if state is already
 * saved, it defers showing until a fragment in that manager resumes. close cancels such a pending
 * show and defers dismissing until the dialog is resumed. The three style helpers register
 * lifecycle observers that set the dialog style at creation, and two of them also size the window
 * at start.
 */
package com.velritec.txtextract.utile

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.priratra.globallibs.AppUtil
import com.velritec.txtextract.R
import java.util.HashSet
import kotlin.Pair

object ViewUtils {
    private const val REPEAT_CLICK_TIME = 200

    private val repeatClickMap = HashMap<String, Long>()

    /**
     * The timestamp is stored only for accepted clicks, so the 200 ms window counts from the last
     * accepted one: clicks at 0, 150 and 250 ms return false, true, false. Callers that omit the
     * key share one timer.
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
            // Division is in Double, so a zero width or height gives infinite or NaN ratios rather
            // than an exception.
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
            // toInt truncates, so a round trip can lose up to one pixel; for example, 0.3333 *
            // 1000 becomes 333.
            val x = (rx * width).toInt()
            val y = (ry * height).toInt()
            paints.add(Point(x, y))
        }
        return paints
    }
}

// Class names of dialogs whose showing waits until the fragment manager is resumed
private val readyDialogSet = HashSet<String>()
fun DialogFragment.show(fragmentManager: FragmentManager) {
    // If a fragment is already added under this tag, a second call does nothing.
    if (fragmentManager.findFragmentByTag(javaClass.name) == null) {
        if (!fragmentManager.isStateSaved) {
            show(fragmentManager, javaClass.name)
        } else {
            // State already saved: show the dialog once a fragment is resumed again
            readyDialogSet.add(javaClass.name)
            // recursive is false, so only fragments managed directly by fragmentManager trigger
            // the callback. The first resume unregisters the callback whether or not a show
            // happened.
            fragmentManager.registerFragmentLifecycleCallbacks(object :
                FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    AppUtil.d("onResume: showObserver");
                    // The name is absent if close ran in between, which cancels the deferred show.
                    // Otherwise show runs again and repeats the tag and state checks.
                    if (readyDialogSet.contains(this@show.javaClass.name)) {
                        readyDialogSet.remove(this@show.javaClass.name)
                        show(fragmentManager)
                    }
                    fragmentManager.unregisterFragmentLifecycleCallbacks(this)
                }
            }, false)
        }
    }
}

fun DialogFragment.close() {
    readyDialogSet.remove(javaClass.name)
    if (!isAdded) {
        return
    }
    val currentState = lifecycle.currentState
    if (currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        dismiss()
    } else {
        // Not resumed yet: retry closing when the fragment lifecycle reaches onResume
        val o = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                AppUtil.d("onResume: dismissObserver");
                close()
                lifecycle.removeObserver(this)
            }
        }
        // The observer is added on the main looper. If the lifecycle is already RESUMED by then,
        // onResume is delivered straight away.
        Handler(Looper.getMainLooper()).post {
            lifecycle.addObserver(o)
        }
    }
}

fun DialogFragment.setGeneral(){
    // The style is set in onCreate because setStyle takes effect only before the dialog is built,
    // so call this before the fragment is created.
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.GeneralDialog
            );
        }
    })
}

fun DialogFragment.setFull(){
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.FullDialog
            );
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            // The size is set in onStart, when the dialog and its window exist.
            if (this@setFull.dialog != null) {
                val dialog = this@setFull.dialog!!
                val window = dialog.window!!
                val param = window.attributes
                param.width = WindowManager.LayoutParams.MATCH_PARENT
                param.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = param
            }
        }

    })
}

fun DialogFragment.setBottom(){
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            setStyle(
                DialogFragment.STYLE_NO_TITLE,
                com.priratra.globallibs.R.style.BottomDialog
            );
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            val dialog = this@setBottom.dialog
            val window = dialog?.window
            if (window != null) {
                val attr = window.attributes
                attr.gravity = Gravity.BOTTOM
                attr.width = WindowManager.LayoutParams.MATCH_PARENT
                attr.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = attr
            }
        }

    })
}
