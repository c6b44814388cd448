// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.JLibrary): a small stand-in because the SDK is not served
// by any registry here. The real entry loads the SDK's native part; there is none here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
