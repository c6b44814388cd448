/*
 * Offers a discounted purchase of one SKU with a persisted countdown. When the view is created, it
 * picks a default pay method from the user info, stores a deadline ten minutes ahead if none is
 * pending, and starts a task that redraws minutes, seconds and ms every 50 ms until that deadline
 * passes. The pay button sends the SKU's realprice minus 100 and the chosen method to
 * PayMonitorMgr, and success sets buySuccess and closes the dialog. onDestroyView stops the
 * countdown and tells the listener onOK or onCancel depending on buySuccess.
 */
package com.velritec.txtextract.ui.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

import com.velritec.txtextract.databinding.DialogRetentionBinding
import com.velritec.txtextract.utile.TimeUtils
import com.velritec.txtextract.utile.ViewUtils
import com.velritec.txtextract.utile.close
import com.velritec.txtextract.utile.setGeneral
import com.priratra.analysis.AppEventRecorder
import com.priratra.globallibs.AppStorage
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.business.OrderMgr
import com.priratra.globallibs.business.PayMonitorMgr
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.UIUtil
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R

class RetentionDialog : DialogFragment() {
    private var _binding: DialogRetentionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Holds 1 or 2; the observer in setListener mirrors it onto the zfb and wx selection.
     */
    private val payMethod = MutableLiveData<Int>()
    private var buySuccess = false
    private val handler=Handler(Looper. getMainLooper())
    /**
     * One fixed Runnable instance, so the same object that is posted can later be removed in
     * onDestroyView.
     */
    private val lefttimeTask = Runnable {
        lefttimeTask()
    }
    /**
     * Set through setDialogListener and told the outcome only when the view is destroyed.
     */
    private var listener: IDialogListener? = null

    companion object {
        const val RETENTION_TIME_KEY = "retention_time_key"

        @JvmStatic
        fun newInstance() = RetentionDialog().apply {
            arguments = Bundle()
            setGeneral()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = DialogRetentionBinding.inflate(inflater, container, false)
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
        // hasBindWx returning false gives 1; true, or a null userinfo, gives 2, because null ==
        // false is false.
        if (MainMgr.getInstance().userinfo?.hasBindWx() == false) {
            payMethod.value = 1
        } else {
            payMethod.value = 2
        }

        // A deadline still in the future is kept, so reopening the dialog continues the same
        // countdown; otherwise a new one is set 600000 ms from now.
        if (AppStorage.getLong(RETENTION_TIME_KEY) - System.currentTimeMillis() <= 0) {
            AppStorage.putLong(RETENTION_TIME_KEY, System.currentTimeMillis() + 10 * 60 * 1000)
        }
        lefttimeTask()
    }

    private fun initView() {
        UIUtil.setCustomServiceLabel(
            requireActivity(), binding.customServiceLabel, "#626672", "#3786F6"
        )

        // Without this SKU the labels keep their layout text and pay returns without charging.
        val skuSvip = OrderMgr.getInstance().getSkuInfo(345)
        if (skuSvip != null) {
            // For a realprice of 199, this shows 99 here and 199 in the original-price label.
            binding.price.text=(skuSvip.realprice-100).toInt().toString()
            binding.originalPrice.text = "原价¥${skuSvip.realprice.toInt()}"
        }
    }

    private fun setClick() {
        binding.close.setOnClickListener {
            close()
        }
        binding.zfb.setOnClickListener {
            payMethod.value = 1
        }
        binding.wx.setOnClickListener {
            payMethod.value = 2
        }
        binding.pay.setOnClickListener {
            if (ViewUtils.isRepeatClick()) {
                return@setOnClickListener
            }
            AppEventRecorder.uiEvent("挽留支付")
            pay()
        }
    }

    private fun setListener() {
        payMethod.observe(viewLifecycleOwner) {
            if (it == 1) {
                binding.zfb.isSelected = true
                binding.wx.isSelected = false
            } else {
                binding.zfb.isSelected = false
                binding.wx.isSelected = true
            }
        }
    }

    private fun pay() {
        // The local copy is captured by onFailure, so the error tip follows the method used for
        // this payment even if the user switches afterward.
        val payMethod = payMethod.value ?: return
        val skuSvip = OrderMgr.getInstance().getSkuInfo(345) ?: return
        // Same reduced price that initView displays, sent as a string.
        val price = skuSvip.realprice - 100
        PayMonitorMgr.getInstance().pay(
            requireActivity() as AppCompatActivity,
            viewLifecycleOwner.lifecycle,
            payMethod, price.toString(),
            skuSvip.id.toString(),
            2,
            object : IGetDataListener<Any?> {
                override fun onSuccess(data: Any?) {
                    // Read in onDestroyView to report onOK instead of onCancel.
                    buySuccess = true
                    Tips.tip(R.string.lb_buy_sucess)
                    this@RetentionDialog.close()
                }

                override fun onFailure(error: Any?) {
                    // Method 1 gets a fixed failure tip; any other method passes the error to
                    // tipErr with a fallback string.
                    if (payMethod == 1) {
                        Tips.tip(R.string.lb_payment_failed)
                    } else {
                        Tips.tipErr(error, R.string.lb_buy_failed)
                    }
                }
            },
        )
    }

    /**
     * Runs once from initData, then through the Runnable every 50 ms; once lefttime is negative it
     * shows zeros and stops reposting.
     */
    private fun lefttimeTask() {
        val lefttime = AppStorage.getLong(RETENTION_TIME_KEY) - System.currentTimeMillis()
        if (lefttime < 0) {
            binding.minutes.text = "00"
            binding.seconds.text = "00"
            binding.ms.text = "00"
            return
        }
        binding.minutes.text = TimeUtils.formatToMinutes(lefttime)
        binding.seconds.text = TimeUtils.formatToSeconds(lefttime)
        binding.ms.text = TimeUtils.formatToMs(lefttime)

        handler.postDelayed(lefttimeTask, 50)
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setDialogListener(dialogListener: IDialogListener): RetentionDialog {
        this.listener = dialogListener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed before _binding is cleared, so a pending tick cannot reach a null binding.
        handler.removeCallbacks(lefttimeTask)
        // The result is reported on every view destruction, whether it comes from close or from
        // the system.
        if (buySuccess) {
            listener?.onOK()
        } else {
            listener?.onCancel()
        }
        _binding = null
    }
}
