package com.palmmoblibs.oaid;

import android.os.Build;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.IAppOAID;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.misc.HelperFunc;

/**
 * The device's advertising id (OAID): Honor and Huawei through their own SDKs, other makers through MSA
 * (all reached through AppUtil.appAnalytics). "" where the channel does not use OAID.
 */
public class OAIDHelper implements IAppOAID {
    @Override
    public void getOAID(IExecListener<String> listener) {
        if (!AppConfig.enableOAID() || AppUtil.appAnalytics == null) {
            listener.onSuccess("");
            return;
        }
        if (HelperFunc.isHonor()) {
            AppUtil.appAnalytics.getHonorOAID(listener);
        } else if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            AppUtil.appAnalytics.getHuaweiOAID(listener);
        } else {
            AppUtil.appAnalytics.getOAID(listener);
        }
    }
}
