/*
 * Drives the login screen through AppDriver, with the channel system property set to "google" for
 * the whole class. One test signs in with an e-mail address and the code sent for it, and then
 * checks the user page. One answers the sign-in activity's start with a cancelled result. One
 * types malformed addresses and checks that no code is requested. The e-mail tests reach the
 * dialog through toEmailDialog, which goes from home to the user page, opens the login screen and
 * taps the other login.
 */
package com.velritec.txtextract.account;

import static com.velritec.txtextract.account.AccountTest.pause;
import static com.velritec.txtextract.account.AccountTest.sentCode;
import static com.velritec.txtextract.account.AccountTest.serverLog;
import static com.velritec.txtextract.account.AccountTest.toMine;
import static com.velritec.txtextract.account.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priratra.globallibs.AppInfo;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.utile.ViewUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** On a Google-channel run: e-mail code login (the login screen's other login there). */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    @BeforeClass
    public static void googleChannel() {
        // The backend is started before the property is set, and the property holds for every test
        // here until defaultChannel clears it, so classes run later see no channel setting.
        Backend.start();
        System.setProperty(AppInfo.CHANNEL_SETTING, "google");
    }

    @AfterClass
    public static void defaultChannel() {
        System.clearProperty(AppInfo.CHANNEL_SETTING);
    }

    @Before
    public void clicks() {
        // clickTime is a static field, so without this reset its value from the previous test in
        // the same process would carry into this one.
        ViewUtil.clickTime = 0;
    }

    private static void toEmailDialog(AppDriver d) {
        toMine(d);
        d.tap(R.id.user_info);
        // A visitor tapping user info is expected to land on the login screen, and the wait allows
        // up to 5 s for that navigation.
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.loginFragment, 5_000);
        d.tap(R.id.other_login);
    }

    @Test
    public void emailCodeLogin() {
        AppDriver d = AppDriver.startToHome();
        toEmailDialog(d);
        String email = "reader" + System.nanoTime() + "@example.org";
        d.type(R.id.edit_email, email);
        d.tap(R.id.btn_getvcode);
        d.type(R.id.edit_vcode, sentCode(d, email));
        d.tap(R.id.btn_login);
        d.waitUntil(() -> user() != null && !user().isVisitor(), 10_000);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.mineFragment, 5_000);
        String name = email.substring(0, email.indexOf('@'));
        d.waitUntil(() -> name.contentEquals(((TextView) d.view(R.id.username)).getText()), 5_000);
    }

    /** Google's sign-in screen answers without an account where Play services are absent */
    @Test
    public void googleSignInWithoutPlayServicesFails() {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.user_info);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.loginFragment, 5_000);
        d.tap(R.id.main_login);
        // This tap starts an activity instead of navigating. Its intent is taken off the queue,
        // checked to name a SignIn class that the package manager resolves, then answered with
        // RESULT_CANCELED and no data.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(signIn.getComponent().getClassName().contains("SignIn"));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(signIn, 0));
        shadowOf(d.activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        d.waitUntil(() -> d.activity.getString(R.string.lb_auth_failed).equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertTrue(user().isVisitor());
        assertEquals(R.id.loginFragment, d.nav().getCurrentDestination().getId());
    }

    @Test
    public void malformedEmailIsRefusedBeforeAnyCall() {
        AppDriver d = AppDriver.startToHome();
        toEmailDialog(d);
        // Each address lacks one part: the at sign, the domain, the domain's ending or the local
        // part. After each tap the code button must be disabled.
        for (String bad : new String[]{"reader", "reader@", "reader@example", "@example.org"}) {
            d.type(R.id.edit_email, bad);
            d.tap(R.id.btn_getvcode);
            assertFalse(bad, d.view(R.id.btn_getvcode).isEnabled());
        }
        d.type(R.id.edit_vcode, "1234");
        d.tap(R.id.btn_login);
        pause();
        // The first string matches a log entry for the bare address. The second matches any entry
        // for an address starting with reader@, which covers the second and third bad addresses.
        assertFalse(serverLog().contains("E-mail code for reader\n"));
        assertFalse(serverLog().contains("code for reader@"));
        assertTrue(user().isVisitor());
        // Typing a well-formed address enables the button again without a tap, so the button state
        // follows the typed text.
        d.type(R.id.edit_email, "reader@example.org");
        assertTrue(d.view(R.id.btn_getvcode).isEnabled());
        assertEquals(R.id.loginFragment, d.nav().getCurrentDestination().getId());
    }
}
