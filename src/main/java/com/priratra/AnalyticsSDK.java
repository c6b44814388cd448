/*
 * Implements IAppAnalytics using UMConfigure and MobclickAgent for analytics, and MdidSdkHelper,
 * HonorUtil and HuaweiUtil for advertising IDs. preInit and init set up the analytics SDK, and
 * init runs only once per process. Debug builds skip both SDK setup calls, and event only logs
 * there. OAID lookups are gated by AppConfig.enableOAID and cached in the oaid field. In debug
 * builds an empty ID is replaced with a fixed debug string.
 */
package com.priratra;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.priratra.cnlibs.HonorUtil;
import com.priratra.cnlibs.HuaweiUtil;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.IAppAnalytics;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.misc.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class AnalyticsSDK implements IAppAnalytics {

    /**
     * Set only by the MdidSdkHelper callback. Once it is non-null, getOAID answers from it without
     * asking the SDK again.
     */
    private String oaid;

    static final String UM_APPID="UM_APPKEY";
    /**
     * Static, so once any instance has run init, init on another instance is skipped too.
     */
    static boolean hasUMInit;

    @Override
    public void setUID(int uid) {

    }

    @Override
    public void preInit() {
        String umAppKey = AppUtil.getMetaVal(AppInfo.appContext, UM_APPID);
        if (!AppUtil.isDebug()) {
            UMConfigure.preInit(AppInfo.appContext, umAppKey, AppInfo.appChannel);
        }

        // With OAID disabled, JLibrary is not initialised, and getOAID answers with an empty
        // string.
        if(!AppConfig.enableOAID()) return;

        if (HelperFunc.isHonor()) {
            return;
        }

        // An Exception here is only logged, and preInit returns normally.
        try {
            JLibrary.InitEntry(AppInfo.appContext);
        } catch (Exception e) {
            AppUtil.e(e);
        }
    }

    @Override
    public void init() {
        if(hasUMInit) return;
        String umAppKey = AppUtil.getMetaVal(AppInfo.appContext, UM_APPID);
        String umChannel = AppUtil.getAppChannel(AppInfo.appContext);
        if (!AppUtil.isDebug()) {
            UMConfigure.init(AppInfo.appContext, umAppKey, umChannel, 1, null);
        }
        hasUMInit=true;
    }

    @Override
    public void getOAID(IExecListener<String> listener) {
        if(!AppConfig.enableOAID()){
            listener.onSuccess("");
            return;
        }

        if(oaid!=null){
            listener.onSuccess(oaid);
            return;
        }

        // If the supplier is null or unsupported, oaid keeps its null value. A release build then
        // passes null to the listener, and the next call asks the SDK again.
        MdidSdkHelper.InitSdk(AppInfo.appContext, true, (isSupport, idSupplier) -> {
            if (null != idSupplier && idSupplier.isSupported()) {
                oaid = idSupplier.getOAID();
            }
            AppUtil.d("MdidSdkHelper OAID:" + oaid);
            if(AppUtil.isDebug() && StringUtil.isEmpty(oaid)){
                oaid="debug_test_oaid";
            }
            listener.onSuccess(oaid);
        });
    }

    @Override
    public void getHonorOAID(IExecListener<String> listener) {
        HonorUtil.getOAID(adId -> {
            if(AppUtil.isDebug() && StringUtil.isEmpty(adId)){
                adId="debug_honor_oaid";
            }
            listener.onSuccess(adId);
        });
    }

    @Override
    public void getHuaweiOAID(IExecListener<String> listener) {
        HuaweiUtil.getOAID(adId -> {
            if(AppUtil.isDebug() && StringUtil.isEmpty(adId)){
                adId="debug_huawei_oaid";
            }
            listener.onSuccess(adId);
        });
    }

    @Override
    public void event(String eventID, Map<String, String> dict) {
        AppUtil.d("AnalyticsSDK event=" + eventID + ";" + dict.toString());

        if (!AppUtil.isDebug()) {
            MobclickAgent.onEvent(AppInfo.appContext, eventID, dict);
        }
    }

    @Override
    public void setCrashInfo(Map<String, String> data) {

    }

}
