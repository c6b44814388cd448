// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): a small stand-in because the SDK is not
// served by any registry here. The SDK reads the OAID from the phone maker's system service; this host is no such
// phone, so it answers as the SDK does on an unsupported device: error code INIT_ERROR_DEVICE_NOSUPPORT, and the
// listener told "not supported" with no id supplier.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class MdidSdkHelper {
    /** ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT of the SDK. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (isLogOn) Log.i("MdidSdk", "device not supported (" + INIT_ERROR_DEVICE_NOSUPPORT + ")");
        if (listener != null) listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
