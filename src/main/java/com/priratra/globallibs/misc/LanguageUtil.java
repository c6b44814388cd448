/*
 * Stores a language code chosen by the user in AppStorage and applies it to Android resources. It
 * can apply the code by changing a context's configuration and the process default locale in
 * place, or by returning a context built with the new locale. switchLanguage saves first and then
 * restarts the app, so the stored value is what the next start reads.
 */
package com.priratra.globallibs.misc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;

import java.util.Locale;

public class LanguageUtil {
    public static final String EN = "en";
    public static final String ZH = "zh";
    public static final String DE = "de";
    public static final String IT = "it";
    public static final String JA = "ja";
    public static final String ES = "es";
    public static final String FR = "fr";
    public static final String RU = "ru";
    public static final String PT = "pt";
    public static final String PL = "pl";

    /**
     * 保存用户选择的语言
     */
    public static void saveLanguageSelection(String language) {
        // getSelectedLanguage reads the same key, so both must change together.
        AppStorage.putString("user_selected_language", language);
    }

    /**
     * 获取用户选择的语言
     */
    public static String getSelectedLanguage() {
        return AppStorage.getString("user_selected_language");
    }

    /**
     * 切换语言并重启应用
     */
    public static void switchLanguage(String languageCode, Activity currentActivity, Class<?> mainActivityClass) {
        saveLanguageSelection(languageCode);
        ApplicationUtil.restartApp(currentActivity, mainActivityClass);
    }

    /**
     * 设置应用语言
     */
    public static void setAppLanguage(Context context) {
        String selectedLanguage = getSelectedLanguage();
        // With no stored language the system locale stays in effect.
        if (StringUtil.isEmpty(selectedLanguage)) {
            return;
        }
        AppUtil.d("setAppLanguage:" + selectedLanguage);
        // forLanguageTag parses full tags, so pt-BR becomes language pt with region BR.
        Locale locale = Locale.forLanguageTag(selectedLanguage);
        AppUtil.d(locale.toString());
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            // This changes the process-wide default locale list, not only this context.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else {
            config.locale = locale;
            Locale.setDefault(locale);
        }

        // Changes these Resources in place rather than producing a new context.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }


    public static Context wrapContext(Context context) {
        // The first context passed here becomes the global AppInfo.appContext that
        // NotificationUtils uses; later calls do not replace it.
        if (AppInfo.appContext == null) {
            AppInfo.appContext = context;
        }
        String selectedLanguage = getSelectedLanguage();
        if (StringUtil.isEmpty(selectedLanguage)) {
            return context;
        }
        return wrapContext(context, selectedLanguage);
    }

    public static Context wrapContext(Context base, String languageCode) {
        AppUtil.d("LanguageUtil.wrapContext: " + languageCode);
        // Unlike setAppLanguage, the code goes to the Locale constructor as a language only, which
        // suits bare codes like the constants above.
        Locale locale = new Locale(languageCode);
        Resources resources = base.getResources();
        // Copying the configuration leaves base's own resources unchanged on N and above.
        Configuration configuration = new Configuration(resources.getConfiguration());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            // A new context is returned, so callers must use the returned value rather than base.
            return base.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            // Below N, base's resources are changed in place and base itself is returned.
            return base;
        }
    }
}
