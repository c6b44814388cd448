package com.priratra.globallibs.misc;

import android.app.Activity;
import android.content.Intent;

public class ApplicationUtil {
    /**
     * Starts mainActivity (or the app's launcher when null) as a new task and closes the current screen.
     */
    public static void restartApp(Activity current, Class<?> mainActivity) {
        Intent intent;
        if (mainActivity != null) {
            intent = new Intent(current, mainActivity);
        } else {
            intent = current.getPackageManager().getLaunchIntentForPackage(current.getPackageName());
            if (intent == null) {
                current.recreate();
                return;
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        current.startActivity(intent);
        current.finish();
    }
}
