/*
 * Starts the app from its launcher in Robolectric against the backend set up once per class, and
 * checks the consent step, the move to MainActivity and the visitor login after it.
 * launcherConsentHome waits on MainMgr's user info, the docs paged list and the nav destination,
 * then prints the home screen's texts and writes a PNG drawn from the decor view. The other tests
 * reuse this path: one records consent beforehand and expects no agree view, one spoils the stored
 * token and follows the auth error, event 105 and the new login.
 */
package com.velritec.txtextract.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.ServiceCode;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app starts from its launcher, asks for consent and reaches its home screen after a visitor login
 * against the stand-in. Also README's start command: it prints what the home screen shows and saves
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherConsentHome() throws Exception {
        AppDriver d = AppDriver.launch();
        // The agree view belongs to the library's R, not the app's, so it is found by that id.
        d.waitUntil(() -> d.find(com.priratra.globallibs.R.id.agree) != null, 10_000);
        assertTrue(d.texts().contains(d.activity.getString(R.string.app_name)));
        d.tap(com.priratra.globallibs.R.id.agree);
        assertTrue(MainMgr.getInstance().hasAgreePrivacy());
        // Only after agreeing does start-up go on; the driver then follows into the next activity.
        d.waitUntil(d::hasStarted, 20_000);
        d.follow();
        assertTrue(d.activity instanceof MainActivity);
        // Both halves matter: user info must exist and its uid must equal the uid AppInfo holds.
        d.waitUntil(() -> MainMgr.getInstance().getUserinfo() != null && MainMgr.getInstance().getUserinfo().uid == AppInfo.getUID(), 20_000);
        d.waitUntil(() -> d.docs().docPagedList.getValue() != null, 20_000);
        assertEquals(R.id.mainFragment, d.nav().getCurrentDestination().getId());
        UserInfoEntity user = MainMgr.getInstance().getUserinfo();
        assertTrue(user.isVisitor());
        // Reads users.json from the backend's data dir to confirm the visitor login registered
        // this device's UUID.
        String users = new String(Files.readAllBytes(new File(Backend.dataDir(), "users.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(users.contains(AppInfo.getUUID()));
        d.text(d.activity.getString(R.string.index_title));

        System.out.println("HOME SCREEN (" + d.activity.getClass().getSimpleName() + ", visitor " + user.uid + "): " + d.texts());
        View root = d.activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; real pixels need the NATIVE graphics
        // mode set on this test.
        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        File out = new File("target/home.png");
        // try-with-resources closes the file even if compress throws; the quality 100 has no
        // effect on lossless PNG.
        try (FileOutputStream o = new FileOutputStream(out)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("HOME SCREEN PNG: " + out.getAbsolutePath());
    }

    @Test
    public void consentGivenBeforeSkipsTheDialog() {
        // Consent is recorded before launch, so start-up should go on without showing the agree
        // view.
        MainMgr.getInstance().privacyAgreed();
        AppDriver d = AppDriver.launch();
        d.waitUntil(d::hasStarted, 20_000);
        assertNull(d.find(com.priratra.globallibs.R.id.agree));
        d.follow();
        assertTrue(d.activity instanceof MainActivity);
    }

    @Test
    public void aCallWithABadTokenGetsTheAuthErrorAndEvent105ThenLogsInAgain() {
        AppDriver d = AppDriver.startToHome();
        int uid = AppInfo.getUID();
        String token = AppInfo.getLocalToken();
        AtomicInteger events = new AtomicInteger();
        // Counts each event 105 raised while the call runs.
        AppEvent.getInstance().addListener(105, m -> events.incrementAndGet());
        AtomicReference<Object> err = new AtomicReference<>();
        // Keeps the uid but prefixes the token so the backend rejects it; the real token is kept
        // above to check the later login.
        AppInfo.setCredential(uid, "stale" + token);
        MainMgr.getInstance().requestUserInfo(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // A success is stored as a marker so the wait still ends and the error-code assert
                // below fails.
                err.set("answered");
            }

            @Override
            public void onFailure(Object e) {
                err.set(e);
            }
        });
        // Waits for both the failure callback and the event, since either may come first.
        d.waitUntil(() -> err.get() != null && events.get() > 0, 10_000);
        assertEquals(ServiceCode.AUTH_ERR, ServiceErr.getErrCode(err.get()));
        // the app logs in again as the device's visitor: the same account and its real token
        d.waitUntil(() -> token.equals(AppInfo.getLocalToken()) && MainMgr.getInstance().isLogin(), 10_000);
        // The uid must not change: the new login reuses the existing visitor.
        assertEquals(uid, AppInfo.getUID());
    }
}
