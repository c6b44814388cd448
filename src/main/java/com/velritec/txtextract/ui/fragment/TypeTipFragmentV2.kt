/*
 * Plays a looping tip animation for one of four capture types, picked by the type value in a
 * CameraState shared with the grandparent fragment. initData picks per-type corner points and
 * guideline percentages, and initView loads that type's three images and applies the guidelines,
 * so initData must run first. Once the callback passed to waitForViewsReady fires, initAnimation
 * chains three animators through their end listeners: box blink, image warp, clip reveal with a
 * scan line, then a one-second pause, resetView, and a restart. Buttons post fragment results to
 * the parent manager, and onDestroyView unhooks and cancels the animators.
 */
package com.velritec.txtextract.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.drawable.ClipDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.velritec.txtextract.R
import com.velritec.txtextract.data.CameraState
import com.velritec.txtextract.databinding.FragmentTypeTipV2Binding
import com.velritec.txtextract.mgr.AppMgr
import com.velritec.txtextract.utile.AnimationUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TypeTipFragmentV2 : Fragment() {

    // 0 表格 1 文档 2 拍照 3 书写

    companion object {
        /**
         * The Bundle is empty and onCreate reads nothing from it, so every instance is the same
         * until the shared CameraState is set.
         */
        @JvmStatic
        fun newInstance() = TypeTipFragmentV2().apply {
            arguments = Bundle()

        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws
     * NullPointerException outside that window.
     */
    private var _binding: FragmentTypeTipV2Binding? = null
    /**
     * Scoped to the grandparent fragment, so its type value is the one that fragment's other
     * children see; requireParentFragment throws IllegalStateException if this fragment is not
     * nested two levels deep.
     */
    private lateinit var cameraState: CameraState

    private val binding get() = _binding!!

    /**
     * Four corners in order top-left, top-right, bottom-right, bottom-left, as fractions, e.g.
     * type 0 starts at (0.21, 0.06).
     */
    private lateinit var boxPoints: MutableList<PointF>
    /**
     * Four target vertices passed to animateToCustomVertex in the same corner order; values may
     * fall outside 0..1, e.g. -0.065.
     */
    private lateinit var matrixPoints: List<PointF>

    /**
     * Kept in fields so onDestroyView can detach and cancel them.
     */
    private var boxAnimation: ObjectAnimator? = null
    private var imageAnimation: ValueAnimator? = null
    private var clipAnimation: ValueAnimator? = null


    /**
     * Guideline percentages that bound the box: for type 0 the box x runs 0.17..0.77 and the
     * guidelines sit at 0.17 and 0.775.
     */
    private var guidelineTop: Float = 0f
    private var guidelineBottom: Float = 0f
    private var guidelineStart: Float = 0f
    private var guidelineEnd: Float = 0f
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTypeTipV2Binding.inflate(inflater, container, false)
        cameraState = ViewModelProvider(requireParentFragment().requireParentFragment())[CameraState::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData fills the lateinit fields that initView reads, so swapping them throws
        // UninitializedPropertyAccessException.
        initData()
        initView()
        setClick()
        AnimationUtils.waitForViewsReady(binding.image, binding.imageClip) {
            initAnimation()
        }
    }

    private fun initData() {
        // A null type or any value outside 0..3 reaches the else branch and throws, so view
        // creation fails.
        when (cameraState.type.value) {
            0 -> {
                //表格
                boxPoints = mutableListOf(
                    PointF(0.21f, 0.06f), PointF(0.77f, 0.08f),
                    PointF(0.73f, 0.93f), PointF(0.17f, 0.89f),
                )
                matrixPoints = mutableListOf(
                    PointF(-0.065f, 0.0f), PointF(1.0f, -0.025f),
                    PointF(1.07f, 1.0f), PointF(0.0f, 1.04f)
                )
                guidelineTop = 0.056f
                guidelineBottom = 0.93f
                guidelineStart = 0.17f
                guidelineEnd = 0.775f
            }
            1 -> {
                //文档
                boxPoints = mutableListOf(
                    PointF(0.23f, 0.12f), PointF(0.765f, 0.1f),
                    PointF(0.8f, 0.905f), PointF(0.26f, 0.92f),
                )
                matrixPoints = mutableListOf(
                    PointF(0.0f, -0.04f), PointF(1.07f, 0.0f),
                    PointF(1.0f, 1.02f), PointF(-0.05f, 1.0f)
                )
                guidelineTop = 0.092f
                guidelineBottom = 0.926f
                guidelineStart = 0.231f
                guidelineEnd = 0.803f
            }
            2 -> {
                //拍照
                boxPoints = mutableListOf(
                    PointF(0.265f, 0.09f), PointF(0.77f, 0.15f),
                    PointF(0.695f, 0.95f), PointF(0.16f, 0.87f),
                )

                matrixPoints = mutableListOf(
                    PointF(-0.215f, 0.0f), PointF(1.0f, -0.09f),
                    PointF(1.14f, 1.0f), PointF(0.0f, 1.09f)
                )

                guidelineTop = 0.083f
                guidelineBottom = 0.95f
                guidelineStart = 0.154f
                guidelineEnd = 0.773f
            }
            3 -> {
                //书写
                boxPoints = mutableListOf(
                    PointF(0.24f, 0.04f), PointF(0.75f, 0.1f),
                    PointF(0.67f, 0.98f), PointF(0.14f, 0.88f),
                )

                matrixPoints = mutableListOf(
                    PointF(-0.2f, 0.0f), PointF(1.0f, -0.07f),
                    PointF(1.14f, 1.0f), PointF(0.0f, 1.12f)
                )

                guidelineTop = 0.04f
                guidelineBottom = 0.98f
                guidelineStart = 0.14f
                guidelineEnd = 0.75f
            }
            else -> {
                throw RuntimeException("预览cameraState.type错误")
            }
        }
    }

    private fun initView() {
        when (cameraState.type.value) {
            0 -> {
                binding.bg.setImageResource(R.drawable.image2excel1)
                binding.image.setImageResource(R.drawable.image2excel2)
                binding.imageClip.setImageResource(R.drawable.clip_image2excel)
            }
            1 -> {
                binding.bg.setImageResource(R.drawable.image2word1)
                binding.image.setImageResource(R.drawable.image2word2)
                binding.imageClip.setImageResource(R.drawable.clip_image2word)
            }
            2 -> {
                binding.bg.setImageResource(R.drawable.ocr1)
                binding.image.setImageResource(R.drawable.ocr2)
                binding.imageClip.setImageResource(R.drawable.clip_ocr)
            }
            3 -> {
                binding.bg.setImageResource(R.drawable.handwrit1)
                binding.image.setImageResource(R.drawable.handwrit2)
                binding.imageClip.setImageResource(R.drawable.clip_handwrit)
            }
            else -> {
                throw RuntimeException("预览cameraState.type错误")
            }
        }
        // The quad uses the points chosen in initData for the same type.
        binding.box.setQuadPoints(boxPoints)
        // The warped image stays hidden at the start; resetView hides it again on each loop.
        binding.image.visibility = View.INVISIBLE
        // Copies the layout's current constraints, overrides only the four guideline percentages,
        // then writes them back.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.animationMain)
        constraintSet.setGuidelinePercent(R.id.guidelineTop, guidelineTop)
        constraintSet.setGuidelinePercent(R.id.guidelineBottom, guidelineBottom)
        constraintSet.setGuidelinePercent(R.id.guidelineStart, guidelineStart)
        constraintSet.setGuidelinePercent(R.id.guidelineEnd, guidelineEnd)
        constraintSet.applyTo(binding.animationMain)
    }

    private fun setClick() {
        binding.close.setOnClickListener {
            // Close and notTip post the same key with an empty Bundle, so the parent handles both
            // with one listener.
            parentFragmentManager.setFragmentResult("TypeTipFragmentBack", Bundle())
        }
        binding.example.setOnClickListener(){
            parentFragmentManager.setFragmentResult("TypeTipFragmentExample", Bundle())
        }
        binding.notTip.setOnClickListener {
            // Saves the current type before leaving; the !! throws if the type is null.
            AppMgr.getInstance().setOcrTip(cameraState.type.value!!)
            parentFragmentManager.setFragmentResult("TypeTipFragmentBack", Bundle())
        }
    }

    private fun initAnimation() {
        try {
            // Alpha keyframes 0,1,0,1,0 over 2000 ms give two blinks of about 500 ms per fade,
            // ending invisible.
            boxAnimation = ObjectAnimator.ofFloat(
                binding.box, "alpha",
                0f, 1f, 0f, 1f, 0f
            ).apply {
                duration = 2000
            }
            imageAnimation = AnimationUtils.animateToCustomVertex(
                binding.bg,
                binding.image,
                matrixPoints[0],
                matrixPoints[1],
                matrixPoints[2],
                matrixPoints[3],
                binding.animationMain,
                guidelineTop, guidelineBottom, guidelineStart, guidelineEnd
            )
            // The clip_* drawables must be ClipDrawable instances, or this cast throws
            // ClassCastException, which the NullPointerException catch does not handle.
            val clipDrawable = (binding.imageClip.drawable as ClipDrawable)
            // ClipDrawable levels run from 0 (nothing shown) to 10000 (fully shown), so one second
            // sweeps the full reveal.
            clipAnimation = ValueAnimator.ofInt(0, 10000).apply {
                duration = 1000

                addUpdateListener { animation ->
                    val level = animation.animatedValue as Int
                    clipDrawable.level = level
                    // The scan line follows the reveal edge: level 5000 on an 800 px tall view
                    // puts it at 400 px.
                    val clipTop: Float = level / 10000F * binding.imageClip.height
                    // The line is hidden only on the final frame, when the image is fully
                    // revealed.
                    if (level == 10000) {
                        binding.scanLine.visibility = View.INVISIBLE
                    } else {
                        binding.scanLine.visibility = View.VISIBLE
                    }
                    binding.scanLine.translationY = clipTop
                }
            }

            boxAnimation?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // The warp starts only after the blink sequence ends, which keeps the three steps
                // strictly in order.
                override fun onAnimationEnd(animation: Animator) {
                    imageAnimation?.start()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            imageAnimation?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // The reveal follows the warp the same way, so one cycle lasts about 2000 ms
                    // plus the warp plus 1000 ms.
                    clipAnimation?.start()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            clipAnimation?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Pause, reset and loop the whole sequence again
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(1000)
                        // The layout must be back at its start frame before the blink restarts the
                        // cycle.
                        resetView()
                        boxAnimation?.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })


            boxAnimation?.start()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * Restores the opening frame: opaque background, hidden image, FIT_CENTER scaling, clip level
     * 0, and the per-type guidelines. Reads binding, so callers must stay within the view's
     * lifetime.
     */
    internal fun resetView() {
        binding.bg.alpha = 1f
        binding.image.visibility = View.INVISIBLE
        binding.image.scaleType = ImageView.ScaleType.FIT_CENTER
        val clipDrawable = (binding.imageClip.drawable as ClipDrawable)
        clipDrawable.level = 0

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.animationMain)
        constraintSet.setGuidelinePercent(R.id.guidelineTop, guidelineTop)
        constraintSet.setGuidelinePercent(R.id.guidelineBottom, guidelineBottom)
        constraintSet.setGuidelinePercent(R.id.guidelineStart, guidelineStart)
        constraintSet.setGuidelinePercent(R.id.guidelineEnd, guidelineEnd)
        constraintSet.applyTo(binding.animationMain)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise start the next animator in the chain.
        boxAnimation?.removeAllListeners()
        clipAnimation?.removeAllListeners()
        imageAnimation?.removeAllListeners()
        boxAnimation?.removeAllUpdateListeners()
        clipAnimation?.removeAllUpdateListeners()
        imageAnimation?.removeAllUpdateListeners()
        boxAnimation?.cancel()
        clipAnimation?.cancel()
        imageAnimation?.cancel()

        boxAnimation = null
        clipAnimation = null
        imageAnimation = null
        // Cleared last, after the animators can no longer touch the views.
        _binding = null
    }

}
