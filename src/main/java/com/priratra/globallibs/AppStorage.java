package com.priratra.globallibs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store (SharedPreferences "app_storage"). getString gives null for a missing key.
 */
public class AppStorage {
    // Not kept in a field: the store belongs to the application AppInfo was last given (a host that makes a new
    // application for each run, as Robolectric does per test, gets that run's own store). The context caches it.
    private static SharedPreferences sp() {
        return AppInfo.appContext.getApplicationContext().getSharedPreferences("app_storage", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
