/*
 * Entry screen that waits until the shared app state is ready, then opens the main screen and
 * closes itself. When no privacy agreement is stored and AppUtil.isGoogle is false, a
 * PrivacyConfirm screen listing camera, phone and storage items comes first, and its callback runs
 * the same readiness check. Readiness is read from MainMgr.isAppInited; if it is not yet true, a
 * listener on message 100 calls goMain later.
 */
package com.velritec.txtextract.ui.activity;

import android.os.Bundle;

import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.R;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.ui.dialog.PrivacyConfirm;
import com.priratra.globallibs.ui.dialog.fulldialog.PermissionTextItem;

public class LaunchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(true, null);
        // If this activity isn't the root of its task, it closes at once without navigating.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // 未同意隐私协议且不是 Google Play 版本时，显示自定义权限弹窗
        if (!MainMgr.getInstance().hasAgreePrivacy()&&!AppUtil.isGoogle(this)) {
            PrivacyConfirm.showActivity(
                    this,
                    new PermissionTextItem[] {
                            PermissionTextItem.camera,
                            PermissionTextItem.phone,
                            PermissionTextItem.sdcard,
                    },  R.mipmap.logo, t->{
                        if (MainMgr.getInstance().isAppInited()){
                            goMain();
                        }else{
                            // The message content is ignored; any event arriving under id 100
                            // leads to goMain.
                            addListener(100, message -> {
                                goMain();
                            });
                        }
                    });
        } else {
            if (MainMgr.getInstance().isAppInited()){
                goMain();
            }else{
                addListener(100, message -> {
                    goMain();
                });
            }
        }
    }

    /**
     * Finishing after navigating keeps this screen out of the back stack, so Back from the main
     * screen does not return here.
     */
    void goMain(){
        AppNavigator.getInstance().goMain(this);
        finish();
    }
}
