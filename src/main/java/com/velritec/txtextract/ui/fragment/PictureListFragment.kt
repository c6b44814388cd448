/*
 * Shows the pictures queued for text extraction, sends each one to OcrViewModel for processing,
 * and submits them as a document job. Its state lives in view models scoped to the activity, so
 * the crop and add-photo screens it navigates to share the same data. OcrViewModel holds the
 * picture list and the loading flag, and NewDocViewModel holds the image info and job type. When
 * the view is created, the list is built either from one bundled example drawable or from
 * NewDocViewModel.imgInfoList, and then every picture is sent. Export waits until each picture has
 * a result, checks free-use and VIP limits, calls SubmitMgr, and navigates according to the
 * returned job type.
 */
package com.velritec.txtextract.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import com.bumptech.glide.Glide
import com.drake.brv.BindingAdapter
import com.drake.brv.listener.DefaultItemTouchCallback
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.google.gson.Gson
import com.velritec.pdf.utils.FileUtils
import com.velritec.pdf.utils.ImageUtils
import com.velritec.txtextract.R
import com.velritec.txtextract.data.DocViewModel
import com.velritec.txtextract.data.NewDocViewModel
import com.velritec.txtextract.data.OcrViewModel
import com.velritec.txtextract.data.bean.ImgInfoBean
import com.velritec.txtextract.data.bean.PictureBean
import com.velritec.txtextract.databinding.FragmentPictureListBinding
import com.velritec.txtextract.databinding.ItemPictureLoadingBinding
import com.velritec.txtextract.mgr.AppMgr
import com.velritec.txtextract.mgr.SubmitMgr
import com.velritec.txtextract.ui.activity.BaseMainActivity
import com.velritec.txtextract.ui.dialog.GoogleVipDialog
import com.velritec.txtextract.utile.ViewUtil
import com.priratra.analysis.AppEventRecorder
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.ui.dialog.Loading
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R as LR
import kotlinx.coroutines.launch

class PictureListFragment : Fragment() {
    private lateinit var docViewModel: DocViewModel
    private lateinit var ocrViewModel: OcrViewModel
    private lateinit var newDocViewModel: NewDocViewModel
    private lateinit var mainState: BaseMainActivity.MainState
    private lateinit var navController: NavController

    private var _binding: FragmentPictureListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because the backing field is null outside
     * that window and the !! would throw.
     */
    private val binding get() = _binding!!

    // 获取类型
    private val exampleType: Int?
        get() = arguments?.getInt("example_type", -1)

    // 扫描返回的图片加入列表并逐张处理
    private val cameraScanActivityResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1) {
                // Only result code 1 is handled. A missing "uris" extra ends the callback with no
                // change to the list.
                val uris = result.data?.getParcelableArrayListExtra<Uri>("uris")
                    ?: return@registerForActivityResult
                // Null entries in the returned list are dropped, so each remaining uri becomes one
                // new PictureBean.
                val pictureList = uris.filterNotNull().map { PictureBean(it) }
                ocrViewModel.addUri(*pictureList.toTypedArray())
                // The beans are added to the list first so the grid can show them. Each one is
                // then sent in turn inside the view's lifecycle scope, which is cancelled when the
                // view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    pictureList.forEach {
                        ocrViewModel.send(it)
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPictureListBinding.inflate(inflater, container, false)
        // Fetching from requireActivity() returns the activity's shared instances, so changes made
        // here are seen by the other fragments under the same activity.
        ocrViewModel = ViewModelProvider(requireActivity())[OcrViewModel::class.java]
        docViewModel = ViewModelProvider(requireActivity())[DocViewModel::class.java]
        mainState = ViewModelProvider(requireActivity())[BaseMainActivity.MainState::class.java]
        newDocViewModel = ViewModelProvider(requireActivity())[NewDocViewModel::class.java]
        navController = NavHostFragment.findNavController(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before the coroutine below because it replaces pictureList, which the
        // loop then walks.
        initData()
        initView()
        setClick()
        setListener()

        viewLifecycleOwner.lifecycleScope.launch {
            // Iterates a snapshot made by toList(), so changes to pictureList during the sends do
            // not disturb the loop.
            ocrViewModel.pictureList.toList().forEach {
                ocrViewModel.send(it)
            }
        }
    }

    private fun initData() {
        val list = arrayListOf<PictureBean>()
        // Types 0 to 3 each load one bundled drawable as the only picture, tagged with its type.
        // Any other value, including -1, rebuilds the list from NewDocViewModel.imgInfoList.
        when (exampleType) {
            0 -> {
                // Each example copies its drawable to cache under a timestamp name, for example
                // "1700000000000.png". A repeat visit therefore gets a new file, and exampleType
                // matches the example type.
                val tempFile = FileUtils.copyDrawableToCache(
                    R.drawable.image2excel1,
                    System.currentTimeMillis().toString() + ".png"
                )
                list.add(PictureBean(tempFile.toUri(), exampleType = 0))
            }

            1 -> {
                val tempFile = FileUtils.copyDrawableToCache(
                    R.drawable.image2word1,
                    System.currentTimeMillis().toString() + ".png"
                )
                list.add(PictureBean(tempFile.toUri(), exampleType = 1))
            }

            2 -> {
                val tempFile = FileUtils.copyDrawableToCache(
                    R.drawable.ocr1,
                    System.currentTimeMillis().toString() + ".png"
                )
                list.add(PictureBean(tempFile.toUri(), exampleType = 2))
            }

            3 -> {
                val tempFile = FileUtils.copyDrawableToCache(
                    R.drawable.handwrit1,
                    System.currentTimeMillis().toString() + ".png"
                )
                list.add(PictureBean(tempFile.toUri(), exampleType = 3))
            }

            else -> {
                newDocViewModel.imgInfoList.forEach {
                    // Reuses the existing bean for a matching uri so its processing state and
                    // result are kept. For example, with imgInfoList [a, b] and pictureList
                    // holding a bean for a, the new list is [existing a, new bean for b].
                    val bean = ocrViewModel.pictureList.find { p -> p.uri == it.uri }
                    list.add(bean ?: PictureBean(it.uri))
                }
            }
        }

        // 更新列表
        ocrViewModel.update(list)
    }

    private fun initView() {
        binding.singlePicture.selectTag.visibility = View.GONE
        binding.singlePicture.picture.scaleType = ImageView.ScaleType.FIT_CENTER
        // A two-column grid with two row types: PictureBean rows and a String footer that serves
        // as the add tile.
        binding.pictureList.grid(2).setup {
            addType<PictureBean>(layout = R.layout.item_picture_loading)
            addType<String>(layout = R.layout.item_picture_add)

            setItemTouchHelper(ItemTouchHelper(object : DefaultItemTouchCallback() {
                override fun onDrag(
                    source: BindingAdapter.BindingViewHolder,
                    target: BindingAdapter.BindingViewHolder,
                ) {
                    try {
                        // Positions are taken from the dragged and target holders and used
                        // directly as indices into pictureList. Any IndexOutOfBoundsException is
                        // caught and printed, so a bad drag leaves the list as the failed step
                        // left it.
                        val fromPosition = source.layoutPosition
                        val toPosition = target.layoutPosition
                        // 交互位置
                        val data = ocrViewModel.pictureList.removeAt(fromPosition)
                        ocrViewModel.pictureList.add(toPosition, data)
                        val model = ocrViewModel.pictureList.removeAt(fromPosition)
                        ocrViewModel.pictureList.add(toPosition, model)
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
            }))

            onBind {
                getBindingOrNull<ItemPictureLoadingBinding>()?.apply {
                    val uAdapter = getModel<PictureBean>()
                    selectTag.visibility = View.GONE
                    selectTag.isSelected = uAdapter.isSelected
                    // The per-item spinner follows the bean's isLoading flag.
                    if (uAdapter.isLoading) {
                        loading.visibility = View.VISIBLE
                    } else {
                        loading.visibility = View.GONE
                    }
                    // Shows the processed result when there is one, otherwise the original uri,
                    // with the bean's rotation applied through the Glide transformation.
                    val uri = uAdapter.resultUri ?: uAdapter.uri
                    Glide.with(context)
                        .load(uri)
                        .transform(ImageUtils.getTransformation(uAdapter.rotation))
                        .into(picture)
                }
            }

            // Runs for partial refreshes such as the select-all notify with payload 0. It updates
            // only the selection tag and recounts the selected pictures for the header label.
            onPayload { payloads ->
                if (payloads.isNotEmpty()) {
                    // 局部刷新
                    getBindingOrNull<ItemPictureLoadingBinding>()?.apply {
                        val uAdapter = getModel<PictureBean>()
                        selectTag.visibility = View.GONE
                        selectTag.isSelected = uAdapter.isSelected
                    }

                    val sum = ocrViewModel.pictureList.filter { it.isSelected }.size
                    val title = getString(LR.string.lb_selected_item_singular, sum.toString())
                    binding.selectedSum.text = title
                }
            }
        }

        // The footer model "add" is what the String row type renders, and clicks on its R.id.add
        // view open addPicture.
        binding.pictureList.bindingAdapter.addFooter("add")
    }

    private fun setClick() {
        binding.back.setOnClickListener {
            navController.navigateUp()
        }

        binding.selectAll.setOnClickListener {
            val sum = ocrViewModel.pictureList.filter { it.isSelected }.size
            // If any picture is unselected, all become selected; otherwise all are cleared. For
            // example, 2 of 3 selected gives 2 != 3, so all become selected, while 3 of 3 clears
            // all.
            val selectAll = sum != ocrViewModel.pictureList.size
            ocrViewModel.pictureList.forEach { it.isSelected = selectAll }
            binding.pictureList.bindingAdapter.apply {
                // Passing a payload makes the adapter take the onPayload path instead of a full
                // rebind.
                notifyItemRangeChanged(0, modelCount, 0)
            }
        }

        binding.crop.setOnClickListener {
            navController.navigate(R.id.to_cropFragmentV2)
        }

        binding.add.setOnClickListener {
            addPicture()
        }

        binding.pictureList.bindingAdapter.onClick(R.id.add) {
            addPicture()
        }
        binding.pictureList.bindingAdapter.onClick(R.id.item) {
            // Opening a picture is blocked while any picture is still loading or has no result
            // yet.
            val flag = ocrViewModel.pictureList.any { pic -> pic.isLoading || pic.resultUri == null }
            if (flag) {
                Tips.tip(LR.string.msg_processing_images_please_wait)
                return@onClick
            }

            val args = Bundle().apply {
                // The tapped item's layout position tells the crop screen which picture to open.
                putInt("position", layoutPosition)
            }
            navController.navigate(R.id.to_cropFragmentV2,args)
        }

        binding.export.setOnClickListener {
            val flag = ocrViewModel.pictureList.any { pic -> pic.isLoading || pic.resultUri == null }
            if (flag) {
                Tips.tip(LR.string.msg_processing_images_please_wait)
                return@setOnClickListener
            }
            next()
        }
    }

    private fun setListener() {
        ocrViewModel.pictureLiveData.observe(viewLifecycleOwner) {
            // A single picture is shown in the large preview and the grid is hidden. The grid
            // models are still updated below in both cases.
            if (it.size == 1) {
                binding.singlePicture.root.visibility = View.VISIBLE
                binding.pictureList.visibility = View.GONE
                val pic = it.first()
                val uri = pic.resultUri ?: pic.uri
                Glide.with(this).load(uri).into(binding.singlePicture.picture)
            } else {
                binding.singlePicture.root.visibility = View.GONE
                binding.pictureList.visibility = View.VISIBLE
            }

            binding.pictureList.setModels(it)
        }

        ocrViewModel.isLoadingLiveData.observe(viewLifecycleOwner) { flag ->
            if (flag) {
                // While loading, crop, add and export are dimmed and made unclickable so the list
                // cannot change or be submitted mid-process.
                binding.crop.alpha = 0.5f
                binding.crop.isClickable = false
                binding.add.alpha = 0.5f
                binding.add.isClickable = false
                binding.export.alpha = 0.5f
                binding.export.isClickable = false
                binding.singlePicture.loading.visibility = View.VISIBLE
                binding.rippleView.visibility = View.INVISIBLE
            } else {
                binding.crop.alpha = 1f
                binding.crop.isClickable = true
                binding.add.alpha = 1f
                binding.add.isClickable = true
                binding.export.alpha = 1f
                binding.export.isClickable = true
                binding.singlePicture.loading.visibility = View.GONE
                // The ripple view comes back after loading only when exampleType is not -1.
                if (exampleType != -1) {
                    binding.rippleView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun addPicture() {
        // Continues only when ViewUtil.isFastClick() returns true.
        if (!ViewUtil.isFastClick()){
            return
        }
        AppEventRecorder.uiEvent("添加照片")
        // The !! throws if isVip has no value yet. VIP users get an add-photo screen with maxSize
        // set to 9, and others are sent to the VIP offer.
        if (mainState.isVip.value!!) {
            newDocViewModel.maxSize.value = 9
            navController.navigate(R.id.to_addPhotoFragment)
        } else {
            toVip("CamearFragmentBatch")
        }
    }


    private fun toVip(requestKey: String) {
        // On the Google build a dialog is shown over this fragment; otherwise the VIP screen is
        // opened with the same request key.
        if (AppUtil.isGoogle()) {
            GoogleVipDialog.newInstance(requestKey, null, false)
                .show(parentFragmentManager, "GoogleVipDialog")
        } else {
            val bundle = Bundle()
            bundle.putString("requestKey", requestKey)
            navController.navigate(R.id.to_vipFragment, bundle)
        }
    }

    private fun next() {
        newDocViewModel.uiEvent()
        // The free-use key joins the job type to the prefix, so type 2 gives "FreeTimes2".
        val key = "FreeTimes" + newDocViewModel.type
        // The limit applies only to non-example runs by non-VIP users with no free uses left for
        // this key, outside debug builds. Every other case goes straight to submission.
        if (exampleType == -1
            && !MainMgr.getInstance().isVIP && !SubmitMgr.hasFree(key)
            && !AppUtil.isDebug()
        ) {
            if (AppUtil.isGoogle()) {
                GoogleVipDialog
                    .newInstance(
                        "EditFragmentSubmit",
                        null,
                        AppMgr.showAd(newDocViewModel.type)
                    )
                    .show(parentFragmentManager, "GoogleVipDialog")
            } else {
                Tips.tip(LR.string.msg_free_exhausted_tip)
                val bundle = Bundle()
                bundle.putString("requestKey", "EditFragmentSubmit")
                navController.navigate(R.id.to_vipFragment, bundle)
            }
        } else {
            // The loading dialog shown here is hidden only in onConvertSuccess or onFailure, not
            // in onSubmitSuccess.
            Loading.show(requireActivity())
            submit()
        }
    }

    private fun submit() = viewLifecycleOwner.lifecycleScope.launch {
        // 提交
        // Replaces imgInfoList with processed uris, falling back to the original uri for pictures
        // without a result, each saved turned by its rotation.
        newDocViewModel.imgInfoList = ocrViewModel.getRotationUris().map { ImgInfoBean(it) }
        SubmitMgr.execute(
            requireContext(),
            newDocViewModel,
            exampleType != -1,
            object : SubmitMgr.CallBack {
                override fun onSubmitSuccess(result: Any) {
                    // After a successful submit, the document list is refreshed.
                    docViewModel.refresh()
                }

                override fun onConvertSuccess(dataObj: JobItemEntity) {
                    Loading.hide()
                    // Navigation is routed through AppUtil.run with this fragment as the target.
                    AppUtil.run(this@PictureListFragment) {
                        navByType(dataObj)
                    }
                }

                override fun onFailure(reasonObj: Any) {
                    Loading.hide()
                    Tips.tipSysErr(reasonObj)
                }
            })
    }

    private fun navByType(item: JobItemEntity) {
        val gson = Gson()
        // The whole job item is passed to the next screen as JSON under "itemJson".
        val itemJson = gson.toJson(item)
        val bundle = Bundle()
        bundle.putString("itemJson", itemJson)
        // Job types 2, 3, 33 and 6 open the document screen, and 41, 5 and 51 open the OCR screen.
        // Any other type leaves the user on this screen with the loading dialog already hidden.
        if (item.jobtype == 3 || item.jobtype == 2 || item.jobtype == 33) {
            navController.navigate(R.id.to_docFragment, bundle)
        } else if (item.jobtype == 41 || item.jobtype == 5 || item.jobtype == 51) {
            navController.navigate(R.id.to_ocrFragment, bundle)
        } else if (item.jobtype == 6) {
            navController.navigate(R.id.to_docFragment, bundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the view can be released; any later use of binding throws.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            PictureListFragment().apply {
                // An empty bundle makes exampleType read the default -1, which selects the
                // non-example path.
                arguments = Bundle()
            }
    }
}
