// Stand-in for Honor's advertising-id (OAID) client (com.hihonor.ads.identifier.AdvertisingIdClient): a small
// stand-in because the SDK is not served by any registry here. The id comes from a Honor system service, which this
// host does not have: the lookup fails with an IOException, as the SDK's does on a device without that service.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Service not available: the advertising id service is not on this device");
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }
}
