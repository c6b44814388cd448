/*
 * Shared constants and helpers for the app. It holds three status codes, store product ids for the
 * current and older subscription plans (all five are collected in SUBS), numeric product ids for
 * the domestic build (collected in SKU_ID), ad unit ids and an app id. Three static checks read
 * membership and login state from the MainMgr singleton.
 */
package com.velritec.txtextract;

import android.content.Context;

import com.priratra.globallibs.business.MainMgr;

public class Constants {
    /**
     * Status codes for a running operation: EXECUTING while it runs, then SUCCESS or FAILURE.
     */
    public final static int EXECUTING = 0;
    public final static int SUCCESS = 1;
    public final static int FAILURE = 2;


    //1年订阅
    public static final String YEAR_VIP = "yearly_vip_no_trial";
    // 1月订阅
    public static final String MONTH_VIP = "monthly_vip_3";
    //下面三个均为老的订阅
    // 旧的月订阅
    public static final String OLD_MONTH_VIP1 = "monthly_vip";
    // 3个月订阅
    public static final String OLD_3MONTH_VIP = "quarterly_premium";
    // 旧的年订阅
    public static final String OLD_YEARLY_VIP = "yearly_vip";


    public static final String FREE_PREFIX = "FreeTimes";


    //sub列表
    public static final String[] SUBS = new String[]{
            YEAR_VIP,
            MONTH_VIP,
            OLD_MONTH_VIP1,
            OLD_3MONTH_VIP,
            OLD_YEARLY_VIP
    };


    // 开屏广告
    public final static String OPEN_AD = "YOUR_OPEN_AD_UNIT_ID";
    // 激励广告
    public final static String REWARD_AD = "YOUR_REWARD_AD_UNIT_ID";

    // 国内版月订阅ID
    public static final int CN_MONTH_VIP = 226;
    // 国内版年订阅ID
    public final static int CN_YEAR_VIP = 227;
    // 国内版永久订阅ID
    public final static int CN_FOREVER_VIP = 228;

    // 订阅ID列表
    public static final int[] SKU_ID = {CN_MONTH_VIP, CN_YEAR_VIP, CN_FOREVER_VIP};

    // 微信ID
    public final static String wxAppid = "YOUR_WX_APP_ID";

    // 会员与登录状态（来自 MainMgr）
    public static boolean isVIP(Context context) {
        // Membership and login state are not cached here: each call asks MainMgr at that moment,
        // so the answer follows its current state.
        return MainMgr.getInstance().isVIP();
    }

    public static boolean isLongVIP(Context context) {
        return MainMgr.getInstance().isLongVIP();
    }

    public static boolean isLogin() {
        return MainMgr.getInstance().isLogin();
    }
}
