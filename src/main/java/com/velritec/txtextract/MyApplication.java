/*
 * Process-wide setup at application start. It first fills AppUtil's static slots with the
 * analytics, CNSDK and OAID helper objects. It then sets the issues file name, hides
 * customer-service help, sets the editor version and forces light mode. Next it registers the
 * agreement, privacy and service documents under the key "default". Only after all that does it
 * initialise AppInfo, then AppMgr, and last MainMgr, which loads data and logs in.
 */
package com.velritec.txtextract;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.velritec.txtextract.mgr.AppMgr;
import com.priratra.AnalyticsSDK;
import com.priratra.cnlibs.CNSDK;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.palmmoblibs.oaid.OAIDHelper;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AppUtil.appAnalytics = new AnalyticsSDK();

        AppUtil.CNSDK = new CNSDK();
        AppUtil.appOAID = new OAIDHelper();

        AppInfo.ISSUES_JSON_FILE = "txtextract.json";

        CustomerServiceActivity.needHelp = false;

        AppConfig.editorVer = 9;

        // Light mode is applied to every screen whatever the system dark-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        AppInfo.addAgreementLink("default", "http://www.appvendor.example/yinsi/wztqyonghu.html");
        AppInfo.addPrivacyLink("default", "http://www.appvendor.example/yinsi/wztqdsyinsi.html");
        AppInfo.addServiceLink("default", "http://www.appvendor.example/yinsi/wztqhuiyuan.html");
        AppInfo.init(this);
        AppMgr.getInstance().init();
        // 初始化数据.登录
        MainMgr.getInstance().appInit();
    }
}
