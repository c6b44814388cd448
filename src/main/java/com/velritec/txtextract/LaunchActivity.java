/*
 * Entry screen of the app. It installs the splash screen and closes at once if it is not the root
 * of its task. Otherwise it shows the privacy confirmation dialog listing the camera, phone and
 * storage permissions. Once that dialog is done, it waits for MainMgr to report that
 * initialisation is finished, then opens MainActivity and closes itself.
 */
package com.velritec.txtextract;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;

import com.velritec.txtextract.ui.activity.MainActivity;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.ui.dialog.PrivacyConfirm;
import com.priratra.globallibs.ui.dialog.fulldialog.PermissionTextItem;

public class LaunchActivity extends BaseActivity {


    private SplashScreen splashScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashScreen = SplashScreen.installSplashScreen(this);

        super.initStatusBar(true, null);

        // 不是任务栈的根Activity时直接关闭
        if (!this.isTaskRoot()) {
            finish();
            return;
        }


        PrivacyConfirm.show(this,
                new PermissionTextItem[]{
                        PermissionTextItem.camera,
                        PermissionTextItem.phone,
                        PermissionTextItem.sdcard,
                },
                R.mipmap.logo,
                splashScreen,
                done -> {
                    // goMain runs only from execOnInited, so MainActivity opens after MainMgr
                    // reports it is initialised, not merely after the dialog closes.
                    MainMgr.getInstance().execOnInited(e -> {
                        goMain();
                    });

                });


    }


    void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here keeps the launch screen off the back stack, so pressing back in
        // MainActivity does not return to it.
        finish();
        return;
    }
}
