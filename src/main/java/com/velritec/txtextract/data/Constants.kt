/*
 * Shared status codes for VipModel's state, a coupon key and the three VIP SKU ids.
 */
package com.velritec.txtextract.data

object Constants {
    // 执行中
    const val EXECUTING = 0
    const val SUCCESS = 1
    const val FAILURE = 2

    // 优惠券的键名

    const val COUPON_TIME_KEY = "coupon_time_key"

    /**
     * Const values are inlined, so listing them above their declarations still gives 345, 344,
     * 226.
     */
    val allSkuId = intArrayOf(
        LIFETIME_VIP,
        YEAR_VIP,
        Constants.MONTHLY_VIP)

    // 永久版
    const val LIFETIME_VIP = 345
    // 包年版
    const val YEAR_VIP = 344
    // 包月版
    const val MONTHLY_VIP = 226
}
