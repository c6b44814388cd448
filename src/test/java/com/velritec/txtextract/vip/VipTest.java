/*
 * Covers the VIP page and the retention offer shown on leaving it, reading prices and countdowns
 * from the views and payment orders from the backend's orders.json. The field d holds one
 * AppDriver per test, created on the first openVipPage call and reused when the page is opened
 * again, so coupon and offer deadlines set earlier in a test still apply. Countdowns move with the
 * main looper's idleFor, while payTap waits in real time to get past the pay buttons' guard.
 * markOrdersPaid rewrites orders.json so the check run on leaving the page sees a paid order.
 */
package com.velritec.txtextract.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The VIP page (plans, coupon, Alipay/WeChat answering unpaid) and the retention offer, reached from home's VIP
 * button against the stand-in. The screens' package is instrumented so the coupon and offer countdowns run on
 * Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velritec.txtextract.ui")
public class VipTest {
    /**
     * Null at the start of every test, since JUnit makes a new instance per test method;
     * openVipPage fills it once.
     */
    private AppDriver d;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** home -> VIP button -> VIP page with the stand-in's plans (each test is a new install with its own visitor) */
    private void openVipPage() {
        // Only the first call starts the app; later calls reuse the driver and its running timers.
        if (d == null) {
            d = AppDriver.startToHome();
        }
        d.tap(R.id.btn_vip);
        // Plans come from the backend after navigation, so the wait also needs a ¥ price on the
        // lifetime plan.
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.vipFragment
                && option(R.id.lifetimeVip, R.id.price).startsWith("¥"), 20_000);
    }

    private String option(int option, int field) {
        // Finds field inside the given plan row, as each row reuses the same child ids.
        return ((TextView) d.view(option).findViewById(field)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    private void advance(Duration t) {
        // Runs main-looper tasks due within t on Robolectric's clock, moving countdowns without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(t);
    }

    /** the pay buttons ignore a tap within 3 s (real time) of the last */
    private void payTap(int id) {
        // 3100 ms leaves a 100 ms margin over the 3 s guard; the real clock is used because the
        // guard uses it.
        long t = System.currentTimeMillis() + 3100;
        d.waitUntil(() -> System.currentTimeMillis() > t, 5000);
        // Clears old toasts so the wait below ends only on the toast this tap causes.
        ShadowToast.reset();
        d.tap(id);
        d.waitUntil(() -> ShadowToast.getLatestToast() != null, 30_000);
    }

    private static List<JsonObject> orders() throws Exception {
        List<JsonObject> mine = new ArrayList<>();
        File f = new File(Backend.dataDir(), "orders.json");
        // With no orders file yet the result is an empty list.
        if (f.exists()) {
            for (JsonElement e : JsonParser.parseString(Files.readString(f.toPath())).getAsJsonArray()) {
                // Keeps only this visitor's orders, in file order, so a size taken before paying
                // works with subList afterwards.
                if (e.getAsJsonObject().get("uid").getAsInt() == AppInfo.getUID()) {
                    mine.add(e.getAsJsonObject());
                }
            }
        }
        return mine;
    }

    /** the test's own mark (the stand-in never marks one paid) */
    private static void markOrdersPaid() throws Exception {
        File f = new File(Backend.dataDir(), "orders.json");
        JsonArray all = JsonParser.parseString(Files.readString(f.toPath())).getAsJsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("uid").getAsInt() == AppInfo.getUID()) {
                e.getAsJsonObject().addProperty("paid", true);
            }
        }
        // The whole array is written back, so orders of other uids stay as they were.
        Files.write(f.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    }

    private List<Dialog> offers() {
        List<Dialog> offers = new ArrayList<>();
        for (Dialog dl : ShadowDialog.getShownDialogs()) {
            // An offer dialog is told apart by its minutes view; getShownDialogs keeps dismissed
            // dialogs too, so offers can be counted after closing.
            if (dl.getWindow() != null && dl.getWindow().getDecorView().findViewById(R.id.minutes) != null) {
                offers.add(dl);
            }
        }
        return offers;
    }

    /** the page's back button: the retention offer (non-VIP) */
    private void backToOffer() {
        d.tap(R.id.back);
        d.waitUntil(() -> d.find(R.id.minutes) != null, 5000);
    }

    private void closeOfferToHome() {
        d.tap(R.id.close);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.mainFragment, 5000);
    }

    @Test
    public void vipPageListsPlansWithPricesAndCouponCountdown() {
        openVipPage();
        assertEquals("月会员", option(R.id.monthVip, R.id.vipName));
        assertEquals("¥18", option(R.id.monthVip, R.id.price));
        assertEquals("原价¥38", option(R.id.monthVip, R.id.originalPrice));
        assertEquals("年会员", option(R.id.yearVip, R.id.vipName));
        assertEquals("¥98", option(R.id.yearVip, R.id.price));
        assertEquals("原价¥198", option(R.id.yearVip, R.id.originalPrice));
        assertEquals("¥198", option(R.id.lifetimeVip, R.id.price));
        // The pay button shows the lifetime plan's ¥198, the plan selected when the page opens.
        assertEquals("立即购买 ¥198", text(R.id.btn_pay));
        assertEquals("满198减100元", text(R.id.couponTip));

        d.tap(R.id.getCoupon);
        // Claiming starts a ten-minute countdown and drops the lifetime price from 198 to 98.
        assertEquals("00:10:00", text(R.id.couponTip));
        assertEquals(View.VISIBLE, d.view(R.id.gotCoupon).getVisibility());
        assertEquals("¥98", option(R.id.lifetimeVip, R.id.price));
        assertEquals("立即购买 ¥98", text(R.id.btn_pay));
        advance(Duration.ofSeconds(61));
        // 61 s after claiming, 600 - 61 = 539 s remain, shown as 00:08:59.
        assertEquals("00:08:59", text(R.id.couponTip));
        // the coupon takes 100 off plans of 198 or more only
        d.tap(R.id.monthVip);
        // The month plan's 18 is below 198, so the button shows it undiscounted.
        assertEquals("立即购买 ¥18", text(R.id.btn_pay));
    }

    @Test
    public void payWithAlipayAndWeChatEndsUnpaidAndUserStaysNonVip() throws Exception {
        openVipPage();
        // Counted before paying so subList below takes only the two orders made here.
        int before = orders().size();
        d.tap(R.id.yearVip);
        d.tap(R.id.zfb);
        // The order is created, yet the zfb payment ends with the payment-failed message.
        payTap(R.id.btn_pay);
        assertEquals(d.activity.getString(R.string.lb_payment_failed), ShadowToast.getTextOfLatestToast());
        d.tap(R.id.wx);
        payTap(R.id.btn_pay);
        assertEquals(d.activity.getString(R.string.msg_un_install_wx), ShadowToast.getTextOfLatestToast());

        List<JsonObject> made = orders().subList(before, orders().size());
        assertEquals(2, made.size());
        assertEquals("alipay", made.get(0).get("method").getAsString());
        assertEquals("wxpay", made.get(1).get("method").getAsString());
        for (JsonObject o : made) {
            // Both orders carry the year plan's skuid 344 and price 98.
            assertEquals(344, o.get("skuid").getAsInt());
            assertEquals(98f, o.get("price").getAsFloat(), 0f);
            assertFalse(o.get("paid").getAsBoolean());
        }
        assertEquals(R.id.vipFragment, d.nav().getCurrentDestination().getId());

        // leaving the page runs the VIP re-check: the user is still not VIP
        UserInfoEntity old = MainMgr.getInstance().getUserinfo();
        backToOffer();
        closeOfferToHome();
        // Waits on the object changing, not on VIP state, because the state must stay the same.
        d.waitUntil(() -> MainMgr.getInstance().getUserinfo() != old, 20_000);
        assertFalse(MainMgr.getInstance().isVIP());
        assertTrue(d.view(R.id.btn_vip).isShown());
    }

    @Test
    public void leavingThePageShowsTheRetentionOffer() throws Exception {
        openVipPage();
        backToOffer();
        // The offer shows 98 against an original 198 and reads 09 minutes, that is under ten left.
        assertEquals("98", text(R.id.price));
        assertEquals("原价¥198", text(R.id.originalPrice));
        assertEquals("09", text(R.id.minutes));
        advance(Duration.ofMinutes(5));
        // Five minutes on the looper clock take 09 down to 04.
        assertEquals("04", text(R.id.minutes));

        int before = orders().size();
        d.tap(R.id.zfb);
        payTap(R.id.pay);
        assertEquals(d.activity.getString(R.string.lb_payment_failed), ShadowToast.getTextOfLatestToast());
        JsonObject order = orders().get(before);
        // The offer's order uses skuid 345 at 98 and stays unpaid.
        assertEquals(345, order.get("skuid").getAsInt());
        assertEquals(98f, order.get("price").getAsFloat(), 0f);
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(1, offers().size());

        closeOfferToHome();
        // Closing dismisses the dialog, but it stays in the shown-dialogs list.
        assertFalse(offers().get(0).isShowing());
    }

    @Test
    public void orderMarkedPaidTurnsUserVipAfterTheRecheck() throws Exception {
        openVipPage();
        d.tap(R.id.zfb);
        payTap(R.id.btn_pay);
        // With no plan chosen, paying on the page makes an order with skuid 345.
        assertEquals(345, orders().get(orders().size() - 1).get("skuid").getAsInt());
        // Marks each order of this uid paid in the file; the app's VIP state changes only after
        // its next check.
        markOrdersPaid();
        assertFalse(MainMgr.getInstance().isVIP());
        backToOffer();
        closeOfferToHome();
        // Leaving the page through the offer runs the check that reads the paid order.
        d.waitUntil(() -> MainMgr.getInstance().isVIP(), 20_000);
        d.waitUntil(() -> d.find(R.id.btn_vip) == null, 5000);
    }

    @Test
    public void couponOutlivesTheViewAndExpiresAfterTenMinutes() {
        openVipPage();
        d.tap(R.id.getCoupon);
        backToOffer();
        closeOfferToHome();
        // The coupon keeps counting while the page is gone: ten minutes less these four and the
        // time spent leaving give a tip starting 00:05:.
        advance(Duration.ofMinutes(4));
        openVipPage();
        assertTrue(text(R.id.couponTip), text(R.id.couponTip).startsWith("00:05:"));
        assertEquals("¥98", option(R.id.lifetimeVip, R.id.price));

        // Six more minutes pass the ten-minute mark: the claim view returns, gotCoupon leaves the
        // tree and the lifetime price is back at 198.
        advance(Duration.ofMinutes(6));
        assertEquals("满198减100元", text(R.id.couponTip));
        assertEquals(View.VISIBLE, d.view(R.id.getCoupon).getVisibility());
        assertNull(d.find(R.id.gotCoupon));
        assertEquals("¥198", option(R.id.lifetimeVip, R.id.price));
        assertEquals("立即购买 ¥198", text(R.id.btn_pay));
    }

    @Test
    public void retentionOfferShowsOncePerLeavingAndKeepsItsDeadline() {
        openVipPage();
        d.back();
        d.waitUntil(() -> d.find(R.id.minutes) != null, 5000);
        // system back on the offer dismisses it and the page is left; no second offer
        offers().get(0).onBackPressed();
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.mainFragment, 5000);
        // Still one offer: dismissing it while leaving must not bring up another.
        assertEquals(1, offers().size());
        assertFalse(offers().get(0).isShowing());

        advance(Duration.ofMinutes(3));
        openVipPage();
        backToOffer();
        // Three minutes later the offer keeps its first deadline, so the 09 shown at first drops
        // to 06 or 07 depending on the seconds left, not back to 09.
        int minutes = Integer.parseInt(text(R.id.minutes));
        assertTrue("offer deadline restarted: " + minutes, minutes == 6 || minutes == 7);
        closeOfferToHome();
    }
}
