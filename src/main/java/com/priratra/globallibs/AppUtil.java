/*
 * Static helpers shared across the library: logging under one tag, build and language checks that
 * read AppInfo, and ways to run code on the main thread now, later, or only while an activity or
 * fragment lives. It also runs plain background threads, keeps named timers and looks up manifest
 * meta-data. The analytics, China SDK and OAID implementations sit in public static fields, which
 * OAIDHelper and CNSDK users read. isDebug and getMetaVal need a context, so AppInfo.init should
 * run first.
 */
package com.priratra.globallibs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.priratra.globallibs.base.IAppAnalytics;
import com.priratra.globallibs.base.IAppOAID;
import com.priratra.globallibs.base.ICNSDK;

import java.util.HashMap;

/**
 * Logging, build/channel checks, main-thread and background runners, manifest values.
 */
public class AppUtil {
    private static final String TAG = "TxtExtract";
    public static IAppAnalytics appAnalytics;
    public static ICNSDK CNSDK;
    public static IAppOAID appOAID;

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Start times by name, synchronized because tickStart and tickEnd may run on different
     * threads.
     */
    private static final HashMap<String, Long> ticks = new HashMap<>();

    public static void d(String msg) {
        // String.valueOf logs a null message as "null" instead of failing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String fmt, Object... args) {
        // Unlike d(String), a pattern that doesn't fit the arguments throws from String.format.
        Log.d(TAG, String.format(fmt, args));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    /** a debuggable build */
    public static boolean isDebug() {
        Context ctx = AppInfo.appContext;
        // false while appContext is unset, that is before init.
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Google Play build (channel "google") */
    public static boolean isGoogle() {
        return "google".equalsIgnoreCase(AppInfo.appChannel);
    }

    public static boolean isGoogle(Context ctx) {
        // ctx is ignored; the answer comes from AppInfo.appChannel alone.
        return isGoogle();
    }

    public static boolean isZhLanguage() {
        return AppInfo.appLanguage != null && AppInfo.appLanguage.startsWith("zh");
    }

    /** runs on the main thread (at once when already there) */
    public static void run(Runnable r) {
        // Running inline on the main thread keeps the caller's order; posting would defer the
        // runnable past the current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** runs on the main thread unless the activity is gone */
    public static void run(Activity activity, Runnable r) {
        run(() -> {
            // Checked when the runnable runs, not when it is posted, so an activity closed in
            // between is skipped.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            r.run();
        });
    }

    /** runs on the main thread while the fragment is still added */
    public static void run(Fragment fragment, Runnable r) {
        run(() -> {
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            r.run();
        });
    }

    public static void runDelay(long ms, Runnable r) {
        // Not tied to any screen: the runnable fires even after the activity is gone.
        mainHandler.postDelayed(r, ms);
    }

    public static void runDelay(FragmentActivity activity, int ms, Runnable r) {
        // Like run(Activity, ...), the activity is checked when the delay ends.
        mainHandler.postDelayed(() -> {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            r.run();
        }, ms);
    }

    public static void newThread(Runnable r) {
        new Thread(r).start();
    }

    public static void tickStart(String name) {
        synchronized (ticks) {
            ticks.put(name, System.currentTimeMillis());
        }
    }

    public static void tickEnd(String name) {
        Long start;
        synchronized (ticks) {
            // Removed on read, so a second tickEnd for the same name logs nothing until tickStart
            // runs again.
            start = ticks.remove(name);
        }
        if (start != null) {
            // Example: tickStart("ocr") at 1000 ms and tickEnd("ocr") at 1250 ms log "ocr took 250
            // ms".
            d(name + " took " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    /** a manifest meta-data value of the application, or "" */
    public static String getMetaVal(Context ctx, String key) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            // Any meta-data type, such as an integer, is returned in its string form.
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (Exception ex) {
            e(ex);
        }
        // "" both for a missing key and for a lookup that threw.
        return "";
    }

    /** channel of this build: the setting txtextract.channel, else manifest meta-data UMENG_CHANNEL */
    public static String getAppChannel(Context ctx) {
        String channel = System.getProperty(AppInfo.CHANNEL_SETTING);
        // An empty setting counts as unset and falls through to the manifest value.
        if (channel != null && !channel.isEmpty()) {
            return channel;
        }
        return getMetaVal(ctx, "UMENG_CHANNEL");
    }

    public static String getAppName() {
        return AppInfo.appName;
    }

    public static String getFileProviderAuthority() {
        return "com.velritec.txtextract.fileProvider";
    }
}
