/*
 * Holds the app's identity in static fields that init fills at startup: version and name, the
 * default locale's language and country, and the build channel. It also keeps a device id,
 * generated once and persisted in AppStorage. The signed-in uid and token live in AppStorage
 * rather than in fields, so they survive restarts. Legal links are registered per language and
 * looked up by the current language, falling back to "default". Call init before getUUID or any
 * credential method, since AppStorage reads through appContext.
 */
package com.priratra.globallibs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.priratra.globallibs.constant.AppConstants;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.service.AppClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's identity (sent with every request) and the signed-in credential.
 */
public class AppInfo {
    /**
     * Set by init; AppStorage and AppUtil.isDebug read it.
     */
    public static Context appContext;
    public static String appID = "txtextract";
    public static String appName = "";
    public static String appChannel = "";
    public static int appBuildNumber;
    public static String appVersion = "";
    public static String appLanguage = "";
    public static String appCountry = "";
    public static String APP_DESC = "txtextract";
    public static String ISSUES_JSON_FILE;

    /** JVM setting that points the app at another backend host, e.g. http://127.0.0.1:18080/ */
    public static final String HOST_SETTING = "txtextract.host";
    /** JVM setting of the app channel; "google" makes AppUtil.isGoogle() true */
    public static final String CHANNEL_SETTING = "txtextract.channel";
    /**
     * AppStorage key under which the device id is kept.
     */
    static final String KV_UUID = "mmkv_uuid";

    /**
     * Keyed by a language code such as "zh", or by "default" for the fallback; filled by the
     * add*Link methods.
     */
    private static final HashMap<String, String> agreementLinks = new HashMap<>();
    private static final HashMap<String, String> privacyLinks = new HashMap<>();
    private static final HashMap<String, String> serviceLinks = new HashMap<>();

    public static void init(Application app) {
        appContext = app;
        try {
            // If this fails, the defaults ("" and 0) stay and the error is only logged.
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            appBuildNumber = pi.versionCode;
            appVersion = pi.versionName;
            appName = String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
        } catch (Exception e) {
            AppUtil.e(e);
        }
        // Read once here, so a later locale change reaches appLanguage and appCountry only when
        // init runs again.
        Locale locale = Locale.getDefault();
        appLanguage = locale.getLanguage();
        appCountry = locale.getCountry();

        appChannel = AppUtil.getAppChannel(app);

        String host = System.getProperty(HOST_SETTING);
        if (!StringUtil.isEmpty(host)) {
            AppClient.HOST = (host.endsWith("/") ? host : host + "/") + "svc3_";
        }
        // Called for its side effect, so the device id is stored from the first launch.
        getUUID();
    }

    /** device id, made once and kept */
    public static String getUUID() {
        String uuid = AppStorage.getString(KV_UUID);
        if (StringUtil.isEmpty(uuid)) {
            // 32 hex characters: a random UUID with its four dashes removed.
            uuid = UUID.randomUUID().toString().replace("-", "");
            AppStorage.putString(KV_UUID, uuid);
        }
        return uuid;
    }

    /** uid of the signed-in user, 0 when none */
    public static int getUID() {
        // A missing key reads as 0, which is why 0 means no one is signed in.
        return AppStorage.getInt(AppConstants.KV_CREDENTIAL_UID);
    }

    public static String getLocalToken() {
        // null when no token is stored.
        return AppStorage.getString(AppConstants.KV_CREDENTIAL_TOKEN);
    }

    public static void setCredential(int uid, String token) {
        // Two separate writes, each saved asynchronously by apply.
        AppStorage.putInt(AppConstants.KV_CREDENTIAL_UID, uid);
        AppStorage.putString(AppConstants.KV_CREDENTIAL_TOKEN, token);
    }

    public static void clearCredential() {
        AppStorage.remove(AppConstants.KV_CREDENTIAL_UID);
        AppStorage.remove(AppConstants.KV_CREDENTIAL_TOKEN);
    }

    public static void addAgreementLink(String lang, String url) {
        agreementLinks.put(lang, url);
    }

    public static void addPrivacyLink(String lang, String url) {
        privacyLinks.put(lang, url);
    }

    public static void addServiceLink(String lang, String url) {
        serviceLinks.put(lang, url);
    }

    public static String getAgreementLink() {
        return getLink(agreementLinks);
    }

    public static String getPrivacyLink() {
        return getLink(privacyLinks);
    }

    public static String getServiceLink() {
        return getLink(serviceLinks);
    }

    /** the link of the app's language, else the "default" one, else null */
    private static String getLink(HashMap<String, String> links) {
        String url = links.get(appLanguage);
        // Example: language "fr" with only "en" and "default" registered returns the "default"
        // link.
        return url != null ? url : links.get("default");
    }
}
