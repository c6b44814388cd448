/*
 * Writes starting values to AppStorage: a flag marking that init ran, then five counters (excel,
 * word, txt, hand and idCard), each set to maxFree, which is 3.
 */
package com.velritec.txtextract.utils;

import com.priratra.globallibs.AppStorage;

public class FunCheck {
    private static final int maxFree = 3;

    /**
     * 初始化
     */
    public static void init() {
        AppStorage.putBoolean("funCheckIsInit", true);
        AppStorage.putInt("excel", maxFree);
        AppStorage.putInt("word", maxFree);
        AppStorage.putInt("txt", maxFree);
        AppStorage.putInt("hand", maxFree);
        AppStorage.putInt("idCard", maxFree);
    }
}
