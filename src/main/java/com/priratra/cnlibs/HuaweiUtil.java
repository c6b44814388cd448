/*
 * Follows the same flow as HonorUtil, but with the HMS AdvertisingIdClient. A cached non-empty ID
 * is returned at once. Otherwise the lookup runs through AppUtil.newThread, and the listener gets
 * the ID or null.
 */
package com.priratra.cnlibs;

import com.huawei.android.hms.pps.AdvertisingIdClient;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.misc.StringUtil;

public class HuaweiUtil {
    private static String oaid;

    public static void getOAID(IExecListener<String> listener) {
        // An empty cached ID counts as missing, so a device that returns "" is queried on every
        // call.
        if(!StringUtil.isEmpty(oaid)) {
            listener.onSuccess(oaid);
            return;
        }

        AppUtil.newThread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppInfo.appContext);
                if(info!=null){
                    AppUtil.d("huawei getAdvertisingIdInfo id=" + info.getId() + ", isLimitAdTrackingEnabled=" + info.isLimitAdTrackingEnabled());
                    oaid=info.getId();
                    listener.onSuccess(oaid);
                    return;
                }
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                AppEventRecorder.appErr("HuaweiUtil_getOAID", unsatisfiedLinkError.getMessage());
            } catch (Exception e) {
                AppEventRecorder.appErr("HuaweiUtil_getIdentifierThread", e.getLocalizedMessage());
            }
            // Null info and both caught failures end here. Link errors are recorded under
            // HuaweiUtil_getOAID, and other exceptions under HuaweiUtil_getIdentifierThread.
            listener.onSuccess(null);
        });
    }
}
