/*
 * Drives the app end to end under Robolectric against the test backend. Each test starts with
 * AppDriver.startToHome, which leaves a visitor session on the home screen. Tests then act through
 * taps and typing, and check both the screen and the backend's JSON state files and log.
 * Verification codes are never known in advance: the backend writes them to server.log, and
 * sentCode reads the latest one for an address. Helpers wait past the app's 200 ms fast-click
 * guard between taps.
 */
package com.velritec.txtextract.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.business.MainService;
import com.priratra.globallibs.business.PayMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.PhoneBindDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.utile.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Logins (phone code, WeChat), logout, account deletion, phone binding, Mine, consent, policy pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Backend.start also sets txtextract.host, which has to be in place before Robolectric builds
     * the application.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * The guard's stored time would otherwise be later than this test's clock, so the first taps
     * would be taken as too fast and dropped.
     */
    @Before
    public void clicks() {
        ViewUtil.clickTime = 0; // the fast-click guard's last tap, from an earlier test's clock
    }

    // ---------------- helpers ----------------

    static String newPhone() {
        // Gives an 11-digit number: 139 plus eight random, zero-padded digits, e.g. nextInt 42
        // gives 13900000042. Each test then most likely gets an account no earlier test used.
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    public static UserInfoEntity user() {
        return MainMgr.getInstance().getUserinfo();
    }

    /** the state file of the stand-in, e.g. "feedback" */
    public static JSONArray data(String kind) throws Exception {
        // A missing file means the backend has stored nothing of that kind yet, so an empty array
        // is returned instead of failing.
        File f = new File(Backend.dataDir(), kind + ".json");
        return f.exists() ? new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
    }

    static String serverLog() {
        try {
            // The whole log is read on every call, so callers always search its latest content.
            return new String(Files.readAllBytes(new File(Backend.dataDir(), "server.log").toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** the code the stand-in "sent" to a phone or e-mail address (its log line), once it is there */
    static String sentCode(AppDriver d, String to) {
        // Pattern.quote keeps characters such as + or . in an address literal. A line such as "
        // for 13900000042: 1234" yields 1234.
        Pattern p = Pattern.compile(" for " + Pattern.quote(to) + ": (\\d{4})");
        d.waitUntil(() -> p.matcher(serverLog()).find(), 10_000);
        Matcher m = p.matcher(serverLog());
        // Several lines match when a number asked for a code more than once; the loop keeps the
        // last match, so the newest code is returned.
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** lets the 200 ms fast-click guard pass */
    static void pause() {
        // Both clocks are advanced: the looper clock for posted work, and wall time because
        // AppDriver spaces taps by System.currentTimeMillis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void toMine(AppDriver d) {
        // Pausing on both sides keeps the bottom-tab tap, and the test's next tap, from being
        // dropped as too fast.
        pause();
        d.tap(R.id.mine);
        // The navigation destination, not a view, is what shows that Mine is the current page.
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.mineFragment, 5_000);
        pause();
    }

    /** Mine -> login screen -> phone dialog: code asked, read from the stand-in's log, typed, login; back on Mine */
    static void phoneLogin(AppDriver d, String phone) {
        d.tap(R.id.user_info);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.loginFragment, 5_000);
        d.tap(R.id.other_login);
        d.type(R.id.edit_phone, phone);
        d.tap(R.id.btn_getvcode);
        // sentCode blocks for up to 10 s until the backend has logged a code for this number.
        d.type(R.id.edit_vcode, sentCode(d, phone));
        d.tap(R.id.agreement_bar);
        d.tap(R.id.btn_login);
        // Login counts as done only once the current user's phone equals the typed one; after
        // that, navigation must return to Mine.
        d.waitUntil(() -> user() != null && phone.equals(user().phone), 10_000);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.mineFragment, 5_000);
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------- jobs ----------------

    @Test
    public void phoneCodeLogin() {
        AppDriver d = AppDriver.startToHome();
        // The visitor's uid is kept to prove that login produced a different account.
        int visitor = user().uid;
        toMine(d);
        String phone = newPhone();
        phoneLogin(d, phone);
        assertFalse(user().isVisitor());
        assertTrue(user().uid != visitor);
        // The nickname is a fixed prefix plus the phone's last four digits, e.g. substring(7) of
        // 13900000042 is 0042.
        d.waitUntil(() -> ("用户" + phone.substring(7)).contentEquals(((TextView) d.view(R.id.username)).getText()), 5_000);
        assertTrue(d.view(R.id.logout).isShown());
        assertTrue(d.view(R.id.cancelAccount).isShown());
    }

    @Test
    public void weChatLoginWithTheAnswerOfWeChat() throws Exception {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.user_info);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.loginFragment, 5_000);
        d.tap(R.id.agreement_bar);
        // no WeChat on this device: the SDK's not-installed path
        d.tap(R.id.main_login);
        // The expected toast is the app's own string resource, so the test follows any change to
        // its text.
        d.waitUntil(() -> d.activity.getString(R.string.msg_un_install_wx).equals(toast()), 5_000);
        assertTrue(user().isVisitor());

        // WeChat installed: the request goes to WeChat, whose answer (an auth code) comes back to the wxapi screen
        PackageInfo wechat = new PackageInfo();
        // A package with WeChat's name is registered, signed with the signature constant read by
        // reflection from the SDK. The SDK then takes WeChat as installed.
        wechat.packageName = "com.tencent.mm";
        Class<?> comm = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
        java.lang.reflect.Field sig = comm.getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        d.tap(R.id.main_login);
        // The login request appears as an activity started toward WeChat's package; it is only
        // inspected, never run.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        // Plays WeChat's side: an auth answer with a unique code is packed into a bundle and sent
        // back to this app the way the SDK's message channel delivers it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code" + newPhone();
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = d.activity.getPackageName();
        args.bundle = answer;
        args.content = "weixin://sendresp";
        MMessageActV2.send(d.activity, args);
        // The intent for the app's callback screen is taken off the started list and given the
        // token extra before it is built.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        back.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // WXEntryActivity finishes itself after handing on the answer, so the driver is pointed
        // back at the main screen to keep checking Mine.
        Activity main = d.activity;
        d.start(back);
        d.activity = main;
        // The test expects the backend to set wxunionid to wx_ followed by the code sent in the
        // answer.
        d.waitUntil(() -> user() != null && ("wx_" + resp.code).equals(user().wxunionid), 10_000);
        assertFalse(user().isVisitor());
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.mineFragment, 5_000);
        d.waitUntil(() -> "微信用户".contentEquals(((TextView) d.view(R.id.username)).getText()), 5_000);
    }

    @Test
    public void logout() {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        phoneLogin(d, newPhone());
        int uid = user().uid;
        d.tap(R.id.logout);
        // Confirms the logout dialog.
        d.tap(R.id.determine);
        d.waitUntil(() -> user() != null && user().isVisitor(), 10_000);
        // Logging out leaves a new visitor session with a different uid, and AppInfo's uid matches
        // that visitor.
        assertTrue(user().uid != uid);
        assertEquals(user().uid, AppInfo.getUID());
        d.waitUntil(() -> d.find(R.id.logout) == null, 5_000);
    }

    @Test
    public void deleteAccountRemovesItsDocuments() throws Exception {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        phoneLogin(d, newPhone());
        int uid = user().uid;
        // The flags are set by the asynchronous callbacks; the wait below needs both to be true.
        boolean[] made = new boolean[2];
        TagMgr.getInstance().createTag("Receipts", ok(() -> made[0] = true));
        HashMap<String, Object> result = new HashMap<>();
        // The job's result URL points at the backend's own host.
        result.put("url", Backend.start() + "txtextract/result.docx");
        JobMgr.getInstance().saveJob("Letter", 2, new HashMap<>(), result, ok(() -> made[1] = true));
        d.waitUntil(() -> made[0] && made[1], 10_000);
        // Before deletion, the backend's files must hold a job and a tag owned by this uid.
        assertTrue(data("jobs").toString().contains("\"uid\":" + uid) && data("tags").toString().contains("\"uid\":" + uid));

        // Following the cancel screen moves d.activity, so the main screen is kept and restored at
        // the end.
        Activity main = d.activity;
        d.tap(R.id.cancelAccount);
        d.follow();
        // Submitting before ticking the confirmation only shows the tip toast, and the user still
        // exists in the backend's users file.
        d.tap(R.id.submit);
        assertEquals(d.activity.getString(R.string.msg_account_cancel_toast_tip), toast());
        assertTrue(data("users").toString().contains("\"id\":" + uid));
        d.tap(R.id.select);
        d.tap(R.id.submit);
        // Deletion is done once the cancel screen is finishing and the session is a visitor again.
        d.waitUntil(() -> d.activity.isFinishing() && user() != null && user().isVisitor(), 10_000);
        for (String kind : new String[]{"jobs", "tags"}) {
            JSONArray a = data(kind);
            for (int i = 0; i < a.length(); i++) assertTrue(a.getJSONObject(i).getInt("uid") != uid);
        }
        // The trailing comma anchors the id, so deleted id 12 is not confused with a remaining id
        // 123.
        assertFalse(data("users").toString().contains("\"id\":" + uid + ","));
        d.activity = main;
    }

    static <T> IGetDataListener<T> ok(Runnable r) {
        // Success runs r. Any failure throws AssertionError with the error's text, on whatever
        // thread delivers the callback.
        return new IGetDataListener<T>() {
            @Override
            public void onSuccess(T data) {
                r.run();
            }

            @Override
            public void onFailure(Object err) {
                throw new AssertionError(String.valueOf(err));
            }
        };
    }

    /** a visitor who has just paid is asked to bind a phone (PayMgr after an Alipay payment) */
    @Test
    public void visitorBindsPhone() throws Exception {
        AppDriver d = AppDriver.startToHome();
        int visitor = user().uid;
        boolean[] bound = new boolean[1];
        // The dialog is opened directly on the home screen; its completion callback sets bound.
        PhoneBindDialog.getInstance().showDialog(d.activity, () -> bound[0] = true);
        d.idle();
        String phone = newPhone();
        d.type(R.id.edit_phone, phone);
        d.tap(R.id.btn_getvcode);
        d.type(R.id.edit_vcode, sentCode(d, phone));
        // Ticks the dialog's agreement radio button before submitting.
        d.tap(R.id.rb_login_page);
        d.tap(R.id.btn_login);
        d.waitUntil(() -> bound[0], 10_000);
        // Binding keeps the visitor's uid and adds the phone, instead of creating a new account.
        assertEquals(visitor, user().uid);
        assertEquals(phone, user().phone);
        assertFalse(user().isVisitor());
        assertTrue(data("users").toString().contains("\"phone\":\"" + phone + "\""));
    }

    @Test
    public void mineShowsNicknameVipBadgeAndExpiry() throws Exception {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        String phone = newPhone();
        phoneLogin(d, phone);
        // No VIP badge is shown before any order is paid.
        assertNull(d.find(R.id.vip_tag));
        // an order as the VIP page places it (the stand-in keeps it unpaid) ...
        JSONObject[] order = new JSONObject[1];
        MainService.getInstance().aliPay("98", "227", ok(() -> order[0] = new JSONObject()));
        d.waitUntil(() -> order[0] != null, 10_000);
        // ... paid: only a test marks an order paid
        JSONArray orders = data("orders");
        // Every order of this user is flagged as paid, then the whole array is written back over
        // orders.json.
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getInt("uid") == user().uid) orders.getJSONObject(i).put("paid", true);
        }
        Files.write(new File(Backend.dataDir(), "orders.json").toPath(), orders.toString().getBytes(StandardCharsets.UTF_8));
        boolean[] vip = new boolean[1];
        // syncVIP pulls the new state; the wait also requires MainMgr to report VIP, not just the
        // callback.
        PayMgr.getInstance().syncVIP(ok(() -> vip[0] = true));
        d.waitUntil(() -> vip[0] && MainMgr.getInstance().isVIP(), 10_000);

        d.waitUntil(() -> d.view(R.id.vip_tag).isShown(), 5_000);
        assertEquals("用户" + phone.substring(7), ((TextView) d.view(R.id.username)).getText().toString());
        String expiry = ((TextView) d.view(R.id.vip_info)).getText().toString();
        // The expiry line starts with the annual-member label and the valid-until text. It carries
        // the year of the date 365 days from today.
        assertTrue(expiry, expiry.startsWith("年会员 " + d.activity.getString(R.string.lb_valid_until)));
        assertTrue(expiry, expiry.contains(String.valueOf(java.time.LocalDate.now().plusDays(365).getYear())));
    }

    @Test
    public void revokedConsentIsAskedAgainOnNextStart() {
        AppDriver d = AppDriver.startToHome();
        assertTrue(MainMgr.getInstance().hasAgreePrivacy());
        toMine(d);
        d.tap(R.id.revoke);
        d.follow();
        // Submitting the revoke screen clears the stored consent at once.
        d.tap(R.id.submit);
        assertFalse(MainMgr.getInstance().hasAgreePrivacy());
        // Revoking starts another activity; following it must show the consent dialog's agree
        // button again.
        assertTrue(d.follow());
        d.waitUntil(() -> d.find(com.priratra.globallibs.R.id.agree) != null, 10_000);
    }

    @Test
    public void agreementPageOpens() {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.user_agreement);
        assertEquals(d.activity.getString(R.string.btn_user_greement), ((TextView) d.view(R.id.tv_head)).getText().toString());
        WebView page = (WebView) d.view(R.id.webView);
        // The web view must have loaded exactly AppInfo's agreement link.
        assertEquals(AppInfo.getAgreementLink(), shadowOf(page).getLastLoadedUrl());
    }

    // ---------------- rules ----------------

    @Test
    public void wrongCodeIsRefusedWithItsMessage() {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.user_info);
        d.tap(R.id.other_login);
        String phone = newPhone();
        d.type(R.id.edit_phone, phone);
        d.tap(R.id.btn_getvcode);
        String code = sentCode(d, phone);
        // Adds one to the real code and wraps within four digits, so the typed code always
        // differs. For example, 0042 becomes 0043 and 9999 becomes 0000.
        d.type(R.id.edit_vcode, String.format("%04d", (Integer.parseInt(code) + 1) % 10_000));
        d.tap(R.id.agreement_bar);
        d.tap(R.id.btn_login);
        d.waitUntil(() -> "wrong or expired verification code".equals(toast()), 10_000);
        // After the refusal toast, the session is still a visitor and the phone dialog stays open.
        assertTrue(user().isVisitor());
        assertNotNull(d.find(R.id.edit_phone));
    }

    @Test
    public void phoneOfWrongLengthIsRefusedBeforeAnyCall() {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.user_info);
        d.tap(R.id.other_login);
        // Ten digits, one short of the 11-digit numbers newPhone makes.
        String phone = newPhone().substring(0, 10);
        // The button is disabled before typing and stays disabled with ten digits, so neither tap
        // reaches the backend.
        assertFalse(d.view(R.id.btn_getvcode).isEnabled());
        d.type(R.id.edit_phone, phone);
        d.tap(R.id.btn_getvcode);
        d.type(R.id.edit_vcode, "1234");
        d.tap(R.id.agreement_bar);
        d.tap(R.id.btn_login);
        assertFalse(d.view(R.id.btn_getvcode).isEnabled());
        assertFalse(d.view(R.id.btn_login).isEnabled());
        // After the pause, the backend log must not mention the number, which shows that no code
        // request was sent.
        pause();
        assertFalse(serverLog().contains(phone));
        assertTrue(user().isVisitor());
    }

    @Test
    public void codeCooldown() {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.user_info);
        d.tap(R.id.other_login);
        String phone = newPhone();
        d.type(R.id.edit_phone, phone);
        d.tap(R.id.btn_getvcode);
        sentCode(d, phone);
        TextView button = (TextView) d.view(R.id.btn_getvcode);
        // Once a code is sent, the button turns disabled and shows a countdown ending in s.
        d.waitUntil(() -> !button.isEnabled() && button.getText().toString().endsWith("s"), 5_000);
        // The countdown runs on looper time: still disabled 90 s on, enabled after 181 s in total,
        // so its length lies between these.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(button.isEnabled());
        assertEquals(d.activity.getString(R.string.btn_get_vcode), button.getText().toString());
        // the stand-in too refuses a second code within its 60 s
        d.tap(R.id.btn_getvcode);
        d.waitUntil(() -> "code asked again within 60 s".equals(toast()), 10_000);
    }
}
