/*
 * Drives the older account and feedback screens through the UI against the local backend, checking
 * results both on the screen and in the backend's data files. Each test gets a driver from
 * Legacy.app() and opens one screen by name. It then taps and types as a user would and waits on
 * conditions with timeouts before asserting. The login tests record the current UID first, so that
 * a change of AppInfo.getUID() proves a real login.
 */
package com.velritec.txtextract.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.business.MainMgr;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older account screens (WeChat login with its phone dialog, Google login with its e-mail dialog, bind
 * phone, account cancel) and the older feedback screen (CustomerActivity), against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {
    /**
     * Starts the backend once for the whole class, before any driver is built.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** WeChat is not installed here: its login ends in the SDK's unavailable answer; the phone dialog logs in */
    @Test
    public void wechatLoginScreenFallsBackToPhoneLogin() {
        AppDriver d = Legacy.app();
        int visitor = AppInfo.getUID();
        d.start(Legacy.screen("WechatLoginActivity"));
        d.tap(R.id.wechat_login);
        // Accepts the terms dialog that follows the login tap; the visitor UID staying the same
        // shows that no login happened.
        d.tap(com.priratra.globallibs.R.id.agree);
        d.idle();
        assertFalse(d.activity.isFinishing());
        assertEquals(visitor, AppInfo.getUID());

        d.tap(R.id.to_phone_login);
        // Makes an 11-digit number from the clock, e.g. millis ending 12345 gives "13800012345",
        // so repeated runs seldom reuse an account.
        String phone = String.format("138%08d", System.currentTimeMillis() % 100_000_000L);
        d.tap(R.id.getVcode);
        // Asks for a code with the phone field still empty; no log line may then start with the
        // number's first ten digits.
        assertFalse(Legacy.file("server.log").contains("SMS code for " + phone.substring(0, 10)));
        d.type(R.id.phone_edit, phone);
        d.tap(R.id.getVcode);
        d.type(R.id.vcode_edit, Legacy.code(d, "SMS code for " + phone));
        d.tap(com.priratra.globallibs.R.id.checkbox);
        d.tap(R.id.login);
        d.waitUntil(d.activity::isFinishing, 10_000);
        // The UID moving off the visitor's value shows that the phone login took effect.
        assertNotEquals(visitor, AppInfo.getUID());
        assertEquals(phone, MainMgr.getInstance().getUserinfo().phone);
    }

    /** no Play services here: Google's sign-in screen, played, answers without an account; e-mail login signs in */
    @Test
    public void googleLoginScreenFallsBackToEmailLogin() {
        AppDriver d = Legacy.app();
        int visitor = AppInfo.getUID();
        d.start(Legacy.screen("GoogleLoginActivity"));
        // The Google screen's login button has the same id as the WeChat one.
        d.tap(R.id.wechat_login);
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(signIn.getComponent().getClassName().contains("SignIn"));
        // Answers the sign-in intent as cancelled, which is what sign-in returns when there is no
        // account.
        shadowOf(d.activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        d.idle();
        assertFalse(d.activity.isFinishing());
        assertEquals(visitor, AppInfo.getUID());

        d.tap(R.id.to_email_login);
        String email = "google" + System.nanoTime() + "@example.com";
        d.type(R.id.edit_account, email);
        d.tap(R.id.btn_getvcode);
        d.type(R.id.edit_vcode, Legacy.code(d, "E-mail code for " + email));
        d.tap(R.id.btn_login);
        d.waitUntil(d.activity::isFinishing, 10_000);
        assertNotEquals(visitor, AppInfo.getUID());
    }

    @Test
    public void bindPhoneScreenBindsWithTheStandInCode() {
        AppDriver d = Legacy.app();
        // The bind screen needs a logged-in account, so one is created from a unique e-mail first.
        Legacy.account(d, "bind" + System.nanoTime() + "@example.com");
        String phone = String.format("139%08d", System.currentTimeMillis() % 100_000_000L);
        d.start(Legacy.screen("BindPhoneActivity"));
        d.type(R.id.phone_edit, phone);
        d.tap(R.id.getVcode);
        String code = Legacy.code(d, "SMS code for " + phone);
        // Enters a code that is sure to differ from the real one: "1111" if the real code is
        // "0000", otherwise "0000".
        d.type(R.id.vcode_edit, code.equals("0000") ? "1111" : "0000");
        d.tap(R.id.login);
        // Waits for a toast other than "code sent", which is the rejection of the wrong code; the
        // screen must stay open.
        d.waitUntil(() -> ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(d.activity.getString(R.string.msg_code_sended_phone)), 10_000);
        assertFalse(d.activity.isFinishing());

        d.type(R.id.vcode_edit, code);
        d.tap(R.id.login);
        d.waitUntil(d.activity::isFinishing, 10_000);
        // Fetches the user info again, since the cached profile may not yet hold the bound phone.
        Legacy.<Boolean>call(d, l -> MainMgr.getInstance().requestUserInfo(l));
        assertEquals(phone, MainMgr.getInstance().getUserinfo().phone);
    }

    @Test
    public void accountCancelScreenRemovesTheAccount() {
        AppDriver d = Legacy.app();
        String email = "cancel" + System.nanoTime() + "@example.com";
        int uid = Legacy.account(d, email);
        d.start(Legacy.screen("AccountCancelActivity"));
        d.tap(R.id.submit);
        // A submit without ticking the confirmation only shows the tip, and the account stays in
        // users.json.
        assertEquals(d.activity.getString(R.string.msg_account_cancel_toast_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(Legacy.file("users.json").contains(email));

        d.tap(R.id.select);
        d.tap(R.id.submit);
        d.waitUntil(d::hasStarted, 10_000);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.velritec.txtextract.ui.activity.MainActivity", main.getComponent().getClassName());
        assertFalse(Legacy.file("users.json").contains(email));
        // After cancelling, the app logs in again under a new UID, so the wait needs both
        // conditions.
        d.waitUntil(() -> MainMgr.getInstance().isLogin() && AppInfo.getUID() != uid, 10_000);
    }

    @Test
    public void customerScreenSendsFeedbackAndCopiesTheHandles() {
        AppDriver d = Legacy.app();
        d.start(Legacy.screen("CustomerActivity"));
        ClipboardManager clipboard = (ClipboardManager) d.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        d.tap(R.id.btnCustomerWX);
        // Each contact button copies its handle to the clipboard as the first item of the primary
        // clip.
        assertEquals("example_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(d.activity.getString(R.string.lb_copied), ShadowToast.getTextOfLatestToast());
        d.tap(R.id.btnCusomerQQ);
        assertEquals("10000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String content = "Older feedback " + System.nanoTime();
        d.type(R.id.edit, content);
        d.tap(R.id.buttonSubmit);
        // Feedback with no contact details is refused with a toast; it goes through only once a
        // contact is typed.
        assertEquals(d.activity.getString(R.string.msg_contact_information_not_null), ShadowToast.getTextOfLatestToast());
        d.type(R.id.contact, "me@example.com");
        d.tap(R.id.buttonSubmit);
        d.waitUntil(d.activity::isFinishing, 10_000);
        assertTrue(Legacy.file("feedback.json").contains(content));
    }
}
