package com.velritec.txtextract.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.priratra.cnlibs.ILoginListener;
import com.priratra.cnlibs.WxSDK;
import com.priratra.globallibs.AppInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.velritec.txtextract.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxProbeTest {
    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.appContext = app;
        java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        pi.signatures = new Signature[]{new Signature((String) f.get(null))};
        shadowOf(app.getPackageManager()).installPackage(pi);
        final String[] got = new String[1];
        WxSDK.login(new ILoginListener() {
            public void loginSuccess(String code) { got[0] = "ok:" + code; }
            public void loginFailed(int err) { got[0] = "fail:" + err; }
        });
        System.out.println("after login: " + got[0] + " next=" + shadowOf(app).getNextStartedActivity());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "abc123"; resp.errCode = 0;
        Bundle b = new Bundle(); resp.toBundle(b);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = b;
        args.content = "weixin://sendresp?appid=";
        MMessageActV2.send(app, args);
        Intent i = shadowOf(app).getNextStartedActivity();
        System.out.println("intent " + i + " extras " + i.getExtras());
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, i).setup();
        System.out.println("got: " + got[0]);
        assertEquals("ok:abc123", got[0]);
    }
}
