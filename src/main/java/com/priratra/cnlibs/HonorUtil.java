/*
 * Fetches the advertising ID through the hihonor AdvertisingIdClient and caches it in a static
 * field. A cached non-empty ID is returned synchronously. Otherwise the lookup runs in a task
 * given to AppUtil.newThread, and the listener gets the ID, or null on failure.
 */
package com.priratra.cnlibs;

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.misc.StringUtil;

public class HonorUtil {
    private static String oaid;

    public static void getOAID(IExecListener<String> listener) {
        if (!StringUtil.isEmpty(oaid)) {
            listener.onSuccess(oaid);
            return;
        }

        AppUtil.newThread(() -> {
            try {
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppInfo.appContext);
                if (advertisingIdInfo != null) {
                    AppUtil.d("honor getAdvertisingIdInfo id=" + advertisingIdInfo.id + ", isLimitAdTrackingEnabled=" + advertisingIdInfo.isLimit);
                    listener.onSuccess(oaid = advertisingIdInfo.id);
                    return;
                }
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                AppEventRecorder.appErr("HonorUtil_getOAID",unsatisfiedLinkError.getMessage());
                // 处理 so 库不存在的情况
                AppUtil.d("Native library not found: " + unsatisfiedLinkError.getMessage());
            } catch (Exception e) {
                AppEventRecorder.appErr("HonorUtil_getIdentifierThread",e.getLocalizedMessage());
            }
            // Reached on a null info or a caught failure. Nothing is cached, so the next call
            // tries again.
            listener.onSuccess(null);
        });
    }
}
