// Stand-in for Huawei's advertising-id (OAID) client (com.huawei.android.hms.pps.AdvertisingIdClient): a small
// stand-in because the SDK is not served by any registry here. The id comes from a Huawei Mobile Services system
// service, which this host does not have: the lookup fails with an IOException, as the SDK's does on a device
// without that service.
package com.huawei.android.hms.pps;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Service not found: the advertising id service (HMS Core) is not on this device");
    }

    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
