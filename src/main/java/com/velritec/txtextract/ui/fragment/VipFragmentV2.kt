/*
 * Drives a membership purchase page: it loads plan data through VipModel, renders three plan
 * cards, a coupon with a ten-minute countdown and a choice of payment channel, then hands the
 * chosen plan to PayMonitorMgr. Two LiveData fields, the selected plan and the payment method,
 * feed observers that repaint the selection state and the price text. The countdown runs on a
 * main-thread Handler and re-posts itself every second while the stored coupon expiry lies in the
 * future. A successful purchase, or OK in the retention dialog, notifies the parent through the
 * requestKey fragment result and leaves the page.
 */
package com.velritec.txtextract.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.velritec.txtextract.data.AppModel
import com.velritec.txtextract.data.VipModel
import com.velritec.txtextract.databinding.FragmentVipBinding
import com.velritec.txtextract.ui.adapter.VipBannerAdapter
import com.velritec.txtextract.ui.dialog.RetentionDialog
import com.velritec.txtextract.utile.TimeUtils
import com.velritec.txtextract.utile.ViewUtils
import com.velritec.txtextract.utile.show
import com.priratra.globallibs.AppStorage
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.business.PayMonitorMgr
import com.priratra.globallibs.entity.SkuInfoEntity
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.UIUtil
import com.priratra.globallibs.ui.activities.CustomerServiceActivity
import com.priratra.globallibs.ui.dialog.Loading
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R
import com.youth.banner.indicator.CircleIndicator

class VipFragmentV2 : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binding throws outside
     * that window, so anything that runs late, such as the countdown, must be stopped before
     * onDestroyView clears this field.
     */
    private var _binding: FragmentVipBinding? = null
    private val binding get() = _binding!!

    /**
     * Updated only by task(), which compares the stored coupon expiry with the current time; the
     * pricing in the plan observer, in updateVip and in pay reads this flag.
     */
    private var hasCoupon = false
    /**
     * Set after a successful purchase so that onResume also navigates up if the page comes back to
     * the foreground.
     */
    private var needBack = false
    /**
     * Payment channel code: 1 is the zfb button and 2 is the wx button; pay() passes the value
     * straight to PayMonitorMgr.
     */
    private val payMethod = MutableLiveData<Int>()
    private val skuInfo = MutableLiveData<SkuInfoEntity>()
    /**
     * Lets the retention dialog appear at most once; back() clears it before the dialog is shown.
     */
    private var needRetention = true

    private val handler = Handler(Looper.getMainLooper())
    private val lefttimeTask = Runnable { task() }

    // 记录用于页面交互的 key
    private var requestKey: String = ""
    private var backKey: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 在 onCreate 中提前取参数
        requestKey = ""
        backKey = ""
        // Either key stays empty when no arguments are given, and an empty key turns off the
        // matching setFragmentResult call.
        arguments?.let {
            requestKey = it.getString("requestKey", "")
            backKey = it.getString("backKey", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        setClick()
        setListener()
    }

    private fun initData() {
        // State 1 means the plan data is ready, so only other states trigger a load; the state
        // observer in setListener then fills the cards.
        if (VipModel.state.value != 1) {
            Loading.show(requireActivity())
            VipModel.initVip { result ->
                Loading.hide()
                if (!result) {
                    Tips.tip(R.string.errcode_404)
                }
            }
        }
    }

    private fun initView() {
        UIUtil.setCustomServiceLabel(requireActivity(), binding.customServiceLabel, "#9199A6", "#000000")
        UIUtil.setCustomServiceLabel(requireActivity(),binding.customServiceLabelBottom, "#9199A6","#EEF1F5")

        binding.banner.addBannerLifecycleObserver(this)
            .setAdapter(
                VipBannerAdapter(
                    listOf(
                        com.velritec.txtextract.R.mipmap.banner1,
                        com.velritec.txtextract.R.mipmap.banner2,
                        com.velritec.txtextract.R.mipmap.banner3
                    )
                )
            )
            .setIndicator(CircleIndicator(requireContext()))
            .setBannerGalleryEffect(10, 10)

        binding.lifetimeVip.tag.setBackgroundResource(com.velritec.txtextract.R.drawable.bg_vip_option_tag_2)
        binding.lifetimeVip.tag.visibility = View.VISIBLE
        binding.lifetimeVip.tag.text = "超值推荐"

        binding.yearVip.tag.visibility = View.VISIBLE
        binding.yearVip.tag.text = "人气首选"

        binding.monthVip.tag.visibility = View.INVISIBLE
        binding.coupon.faceValue.text = "100"
        binding.coupon.couponTip.text = "满198减100元"

        // Defaults to zfb (1) only when a user is known and has no wx binding; a missing user or a
        // bound wx account selects wx (2).
        val userinfo = MainMgr.getInstance().userinfo
        if (userinfo != null && !userinfo.hasBindWx()) {
            payMethod.value = 1
        } else {
            payMethod.value = 2
        }

        if (MainMgr.getInstance().isLongVIP) {
            binding.coupon.root.visibility = View.GONE
        }
    }

    private fun setClick() {
        binding.back.setOnClickListener {
            back()
        }
        binding.coupon.getCoupon.setOnClickListener {
            // Stores an absolute expiry time, now plus 600000 ms, so the countdown keeps running
            // across page visits.
            AppStorage.putLong("coupon_time_key", System.currentTimeMillis() + 10 * 60 * 1000)
            handler.post(lefttimeTask)
        }
        binding.lifetimeVip.root.setOnClickListener {
            skuInfo.value = VipModel.lifeTimeVip
        }
        binding.yearVip.root.setOnClickListener {
            skuInfo.value = VipModel.yearVip
        }
        binding.monthVip.root.setOnClickListener {
            skuInfo.value = VipModel.monthlyVip
        }
        binding.payMethod.zfb.setOnClickListener {
            payMethod.value = 1
        }
        binding.payMethod.wx.setOnClickListener {
            payMethod.value = 2
        }
        binding.btnPay.setOnClickListener {
            // 防抖处理
            if (ViewUtils.isRepeatClick()) return@setOnClickListener
            pay()
        }
        binding.bottomBtnPay.setOnClickListener {
            // 防抖处理
            if (ViewUtils.isRepeatClick()) return@setOnClickListener
            pay()
        }
        binding.feedback.setOnClickListener {
            CustomerServiceActivity.open(requireActivity())
        }
    }

    private fun setListener() {
        binding.scroll.setOnMyScrollListener { y, _, _ ->
            if (binding.banner.height + binding.btnPay.top + binding.btnPay.height < y) {
                binding.bottomPay.visibility = View.VISIBLE
            } else {
                binding.bottomPay.visibility = View.GONE
            }
        }
        AppModel.vipLiveData.observe(viewLifecycleOwner) {
            if (MainMgr.getInstance().isLongVIP) {
                // 已经是永久会员时不需要显示优惠券
                binding.coupon.root.visibility = View.GONE
            }else{
                binding.coupon.root.visibility = View.VISIBLE
            }
        }
        VipModel.state.observe(viewLifecycleOwner) { state ->
            // 套餐信息加载完成
            when (state) {
                // Fills the plan cards and starts the coupon countdown once the data is ready.
                1 -> {
                    updateVip()
                    handler.post(lefttimeTask)
                }
            }
        }
        payMethod.observe(viewLifecycleOwner) {
            if (it == 1) {
                binding.payMethod.zfb.isSelected = true
                binding.payMethod.wx.isSelected = false
            } else {
                binding.payMethod.zfb.isSelected = false
                binding.payMethod.wx.isSelected = true
            }
        }
        skuInfo.observe(viewLifecycleOwner) {
            it?.let {
                // The coupon takes 100 off only when the plan price is at least 198. A 298 plan
                // with the coupon shows 198, while a 150 plan stays at 150.
                var price = if (hasCoupon && it.realprice >= 198) {
                    it.realprice - 100
                } else {
                    it.realprice
                }
                binding.btnPay.text = String.format("立即购买 ¥%.0f", price)
                binding.bottomPrice.text = String.format("%.0f", price)
                binding.bottomOriginalPrice.text = String.format("已选${it.title}\n原价%.0f", it.price)
                // Selection is decided by equality with the three VipModel plans, so exactly one
                // card is highlighted when the value is one of them.
                binding.lifetimeVip.root.isSelected = (it == VipModel.lifeTimeVip)
                binding.yearVip.root.isSelected = (it == VipModel.yearVip)
                binding.monthVip.root.isSelected = (it == VipModel.monthlyVip)
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object :
                OnBackPressedCallback(needRetention) {
                override fun handleOnBackPressed() {
                    back()
                }
            }
        )
    }

    private fun updateVip() {
        // Preselects the lifetime plan on the first load and keeps any choice the user has already
        // made.
        if (skuInfo.value == null) {
            skuInfo.value = VipModel.lifeTimeVip
        }
        val vip = VipModel.lifeTimeVip
        if (hasCoupon) {
            binding.lifetimeVip.tag.text = "限时秒杀"
        } else {
            binding.lifetimeVip.tag.text = "超值推荐"
        }
        binding.lifetimeVip.vipName.text = "终身尊享会员"
        binding.lifetimeVip.price.text = String.format(
            "¥%.0f", if (hasCoupon) vip.realprice - 100 else vip.realprice
        )
        binding.lifetimeVip.originalPrice.text = "一次购买\n终身使用"
        val vip1 = VipModel.yearVip
        binding.yearVip.vipName.text = vip1.title
        binding.yearVip.price.text = String.format("¥%.0f", vip1.realprice)
        binding.yearVip.originalPrice.text = String.format("原价¥%.0f", vip1.price)
        val vip2 = VipModel.monthlyVip
        binding.monthVip.vipName.text = vip2.title
        binding.monthVip.price.text = String.format("¥%.0f", vip2.realprice)
        binding.monthVip.originalPrice.text = String.format("原价¥%.0f", vip2.price)
    }

    private fun task() {
        val lefttime = AppStorage.getLong("coupon_time_key") - System.currentTimeMillis()
        // Repaints the cards only when the coupon changes state, not on every tick.
        if (hasCoupon != (lefttime > 0)) {
            hasCoupon = lefttime > 0
            updateVip()
        }
        if (hasCoupon) {
            //表示已经领取优惠券
            binding.coupon.getCoupon.visibility = View.GONE
            binding.coupon.gotCoupon.visibility = View.VISIBLE
            binding.coupon.couponTip.text = TimeUtils.formatToHourMinSec(lefttime)
        } else {
            //表示还没领取优惠券
            binding.coupon.getCoupon.visibility = View.VISIBLE
            binding.coupon.gotCoupon.visibility = View.GONE
            binding.coupon.couponTip.text = "满198减100元"
        }
        // Assigning the same plan again fires the plan observer, so the button prices pick up the
        // new coupon state.
        skuInfo.value?.let {
            skuInfo.value = it
        }
        // The loop stops on its own once the coupon expires, and onDestroyView removes any pending
        // tick.
        if (hasCoupon) {
            //表示优惠券秒杀时间未结束
            handler.postDelayed(lefttimeTask, 1000)
        }
    }

    private fun pay() {
        payMethod.value?.let { it ->
            var sku = skuInfo.value ?: return
            // Uses the same coupon rule as the plan observer, so the charged amount matches the
            // price on the button.
            val price = if (hasCoupon && sku.realprice >= 198) {
                sku.realprice - 100
            } else {
                sku.realprice
            }
            PayMonitorMgr.getInstance()
                .pay(
                    requireActivity() as AppCompatActivity,
                    viewLifecycleOwner.lifecycle,
                    it,
                    price.toString(),
                    sku.id.toString(),
                    2,
                    object : IGetDataListener<Any> {
                        override fun onSuccess(dataObj: Any?) {
                            Tips.tip(R.string.lb_buy_sucess)
                            // The callback can arrive after the fragment is detached; the toast
                            // still appears, but navigation and the fragment result are skipped
                            // because they need a host.
                            if (!this@VipFragmentV2.isAdded) {
                                return
                            }
                            needBack = true
                            // 使用现成的 requestKey 通告父页面成功
                            if (requestKey.isNotEmpty()) {
                                parentFragmentManager.setFragmentResult(requestKey, Bundle())
                            }
                            AppUtil.run(requireActivity()) {
                                findNavController().navigateUp()
                            }
                        }

                        override fun onFailure(reasonObj: Any?) {
                            Tips.tipErr(reasonObj, R.string.lb_buy_failed)
                        }

                    }
                )
        }
    }

    private fun back() {
        // Only non-VIP users who have not yet seen the dialog get it; everyone else navigates up
        // at once.
        if (needRetention && !AppModel.isVip()) {
            needRetention = false
            RetentionDialog.newInstance().setDialogListener(object : IDialogListener {
                // OK is handled like a completed purchase: it notifies the parent through
                // requestKey and leaves the page.
                override fun onOK() {
                    Tips.tip(R.string.lb_buy_sucess)
                    if (!this@VipFragmentV2.isAdded) {
                        return
                    }
                    needBack = true
                    if (requestKey.isNotEmpty()) {
                        parentFragmentManager.setFragmentResult(requestKey, Bundle())
                    }
                    AppUtil.run(requireActivity()) {
                        findNavController().navigateUp()
                    }
                }

                override fun onCancel() {
                    AppUtil.run(requireActivity()) {
                        findNavController().navigateUp()
                    }
                }
            }).show(childFragmentManager)
        } else {
            findNavController().navigateUp()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needBack) {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown before the binding is cleared below, since task() writes to views
        // through binding.
        handler.removeCallbacks(lefttimeTask)
        //如果传递了 backKey，销毁页面时发送一次结果
        if (backKey.isNotEmpty()) {
            // Sent on every view teardown, whatever the outcome, so the parent learns that the
            // page closed.
            parentFragmentManager.setFragmentResult(backKey, Bundle())
        }
        _binding = null
    }
}
