package com.velritec.txtextract.account;

import com.priratra.globallibs.AppStorage;
import com.velritec.txtextract.MyApplication;

/**
 * The app on a device of its own for each test: AppStorage keeps its SharedPreferences in a static field, which
 * would hand the earlier test's device id, session and consent to the next one in this JVM.
 */
public class NewDeviceApp extends MyApplication {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field prefs = AppStorage.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
