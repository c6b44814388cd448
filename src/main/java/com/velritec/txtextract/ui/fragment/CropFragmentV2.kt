/*
 * Lets the user crop each picture of the shared OcrViewModel's pictureList. Each picture is shown
 * as a page of a horizontal, snapping list. On a page the user drags a crop frame, turns the
 * picture in 90-degree steps, or resets the frame to the whole picture. Frames are stored on each
 * PictureBean as ratio points through the CropView's change callback, and currentPosition follows
 * the page in view. Next cuts every framed picture on the IO dispatcher, saves each cut to a file,
 * makes that file the picture's result, then updates the view model and navigates up.
 */
package com.velritec.txtextract.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.priratra.globallibs.file.BitmapUtils
import com.priratra.globallibs.ui.dialog.Loading
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R as LR
import com.velritec.pdf.utils.FileUtils
import com.velritec.txtextract.R
import com.velritec.txtextract.data.OcrViewModel
import com.velritec.txtextract.data.bean.PictureBean
import com.velritec.txtextract.databinding.FragmentCropV2Binding
import com.velritec.txtextract.databinding.ItemCropBinding
import com.velritec.txtextract.ui.widget.CropView
import com.velritec.txtextract.utile.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.pqpo.smartcropperlib.SmartCropper

/**
 * Crops the pictures of the picture list: one page per picture, swiped sideways, each with its
 * frame (kept on the picture as ratioPoints) and its rotation. Next cuts every framed picture out
 * of its processed image and makes the cut its result; close leaves the results as they were.
 */
class CropFragmentV2 : Fragment() {
    private lateinit var ocrViewModel: OcrViewModel
    private var _binding: FragmentCropV2Binding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView; reading it outside that
     * time throws.
     */
    private val binding get() = _binding!!

    /**
     * The list is read from the view model on each access, so the pages and cropAll work on the
     * same objects that other screens see.
     */
    private val pictures get() = ocrViewModel.pictureList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCropV2Binding.inflate(inflater, container, false)
        // Scoping the view model to the activity shares one OcrViewModel with the activity's other
        // fragments. Changes made here are therefore seen after navigating up.
        ocrViewModel = ViewModelProvider(requireActivity())[OcrViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The requested position is clamped to the list. With 3 pictures, a position of 5 becomes
        // 2. With an empty list, the range is 0 to 0, so the position is 0.
        val position = (arguments?.getInt("position", 0) ?: 0).coerceIn(0, (pictures.size - 1).coerceAtLeast(0))
        ocrViewModel.currentPosition.value = position

        binding.cropList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(binding.cropList)
        binding.cropList.setup {
            addType<PictureBean>(R.layout.item_crop)
            onBind {
                val picture = getModel<PictureBean>()
                val crop = getBinding<ItemCropBinding>().crop
                // Each bind replaces the callback, so a recycled CropView writes its frame to the
                // picture it now shows, not to the one it showed before.
                crop.onCropChanged = { picture.ratioPoints = crop.ratioPoints }
                // A picture already cut is shown, and cut again, from its result rather than its
                // source. Glide applies the stored rotation before the bitmap reaches the view.
                Glide.with(this@CropFragmentV2).asBitmap().load(picture.resultUri ?: picture.uri)
                    .transform(Rotate(picture.rotation))
                    .into(object : CustomViewTarget<CropView, Bitmap>(crop) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            crop.setImageToCrop(resource)
                            // The frame is restored only after the bitmap is set, because the
                            // stored points are relative to that image.
                            crop.setRatioPoints(picture.ratioPoints)
                        }

                        // A failed load leaves the page without a picture and the stored frame
                        // untouched.
                        override fun onLoadFailed(errorDrawable: Drawable?) {}

                        override fun onResourceCleared(placeholder: Drawable?) {}
                    })
            }
        }
        binding.cropList.setModels(pictures)
        binding.cropList.scrollToPosition(position)
        binding.cropList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The page is taken only once scrolling stops. While two pages are partly shown,
                // no item is completely visible and NO_POSITION comes back, so currentPosition
                // keeps its last value.
                val shown = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shown != RecyclerView.NO_POSITION) {
                    ocrViewModel.currentPosition.value = shown
                }
            }
        })
        setClick()
    }

    private fun setClick() {
        binding.close.setOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
        binding.left.setOnClickListener { turn(-90) }
        binding.right.setOnClickListener { turn(90) }
        binding.all.setOnClickListener {
            val position = ocrViewModel.currentPosition.value ?: return@setOnClickListener
            // Clearing the stored frame takes this picture out of cropAll, so it keeps its current
            // result.
            pictures.getOrNull(position)?.ratioPoints = null
            (binding.cropList.findViewHolderForAdapterPosition(position)?.itemView as? CropView)?.setFullImgCrop()
        }
        binding.next.setOnClickListener { cropAll() }
    }

    /** Turns the current picture; its frame goes back to the full picture. */
    private fun turn(degrees: Int) {
        val position = ocrViewModel.currentPosition.value ?: return
        val picture = pictures.getOrNull(position) ?: return
        // Kotlin's % keeps the sign of the left side. Turning right from 270 gives 360 % 360 = 0,
        // while turning left from 0 gives -90, so rotation runs over -270 to 270.
        picture.rotation = (picture.rotation + degrees) % 360
        // The old frame was relative to the unturned picture, so it is dropped. A freshly turned
        // picture is not cut unless a new frame is set.
        picture.ratioPoints = null
        // Rebinding this page reloads its bitmap with the new rotation.
        binding.cropList.bindingAdapter.notifyItemChanged(position)
    }

    private fun cropAll() {
        Loading.show(requireActivity())
        // The work is tied to the view's lifecycle, so it is cancelled if the view is destroyed
        // before it ends.
        viewLifecycleOwner.lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                // Only pictures with a frame are cut. map runs over every one of them before all
                // is checked, so one failure does not stop the rest. saved is true when each cut
                // succeeded, and also when no picture had a frame.
                pictures.filter { it.ratioPoints != null }.map { picture ->
                    val bmp = BitmapUtils.rotate(BitmapUtils.getBitmapByUri(picture.resultUri ?: picture.uri), picture.rotation)
                        ?: return@map false
                    // The stored points are read against the size of the turned bitmap, which
                    // matches the picture as it was shown while framing.
                    val points = ViewUtils.recoveryPoints(bmp.width, bmp.height, picture.ratioPoints!!)
                    // A save that yields no file counts as a failure for this picture, which then
                    // keeps its old result, rotation and frame.
                    val file = FileUtils.saveBitmap(SmartCropper.crop(bmp, points.toTypedArray())) ?: return@map false
                    // The cut is taken from the turned picture, so the result carries no rotation.
                    picture.resultUri = Uri.fromFile(file)
                    picture.rotation = 0
                    picture.ratioPoints = null
                    true
                }.all { it }
            }
            // The loading dialog is hidden before any error tip is shown.
            Loading.hide()
            if (!saved) {
                Tips.tip(LR.string.errcode_10010)
            }
            // The view model is updated and the screen closes even after a failure. Pictures cut
            // before the failure keep their new results.
            ocrViewModel.update()
            NavHostFragment.findNavController(this@CropFragmentV2).navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is cleared so the fragment holds no views after they are destroyed. The
        // fragment itself can outlive its view.
        _binding = null
    }
}
