/*
 * Loads the three VIP SKUs through OrderMgr and exposes progress in state: EXECUTING is set at
 * once, then SUCCESS or FAILURE is posted from the callback. The lateinit SKU fields are assigned
 * only on success, so reading them before state reaches SUCCESS throws
 * UninitializedPropertyAccessException.
 */
package com.velritec.txtextract.data

import androidx.lifecycle.MutableLiveData

import com.priratra.globallibs.business.OrderMgr
import com.priratra.globallibs.entity.SkuInfoEntity
import com.priratra.globallibs.listener.IExecListener
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R

object VipModel {
    lateinit var lifeTimeVip: SkuInfoEntity
    lateinit var yearVip: SkuInfoEntity
    lateinit var monthlyVip: SkuInfoEntity
    const val couponValue = 100
    const val cpuponThreshold = 198
    const val couponTime = 600000
    // 优惠券的键名
    const val COUPON_TIME_KEY = "coupon_time_key"
    val state = MutableLiveData<Int>()

    // 初始化 VIP 信息
    fun initVip(listener: IExecListener<Boolean>? = null) {
        // Setting value directly must happen on the main thread, unlike the postValue calls in the
        // callback.
        state.value = Constants.EXECUTING
        OrderMgr.getInstance().initSku(Constants.allSkuId, object: IGetDataListener<Boolean> {
            override fun onSuccess(dataObj: Boolean) {
                // A false result counts as a failure even though the request itself returned.
                if (dataObj) {
                    lifeTimeVip = OrderMgr.getInstance().getSkuInfo(Constants.LIFETIME_VIP)
                    yearVip = OrderMgr.getInstance().getSkuInfo(Constants.YEAR_VIP)
                    monthlyVip = OrderMgr.getInstance().getSkuInfo(Constants.MONTHLY_VIP)

                    state.postValue(Constants.SUCCESS)
                    listener?.onSuccess(true)
                } else {
                    state.postValue(Constants.FAILURE)
                    Tips.tip(R.string.errcode_10009)
                    listener?.onSuccess(false)
                }
            }

            override fun onFailure(reasonObj: Any?) {
                // 获取vip 信息失败了
                state.postValue(Constants.FAILURE)
                Tips.tipSysErr(reasonObj)
                // Every failure path reports through onSuccess(false), so the caller learns the
                // outcome only from the boolean.
                listener?.onSuccess(false)
            }
        })
    }
}
