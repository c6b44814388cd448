/*
 * Checks the older VIP centre screen against the backend's orders.json: the plan prices shown, the
 * coupon that lowers the buy button from ¥198.00 to ¥168.00 for 30 minutes, and orders that are
 * created but never paid. vipCentre sets the stored coupon claim time before opening the screen
 * and waits until the plans are loaded, and orders() reads back only this user's orders. One test
 * edits orders.json to mark an order paid and restores the file in a finally block, so the user is
 * not a VIP once it ends.
 */
package com.velritec.txtextract.legacy;

import static com.velritec.txtextract.legacy.Legacy.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.business.MainMgr;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The older VIP centre (VipCenterActivity): plans, the 30-minute coupon and payments that stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LegacyVipTest {
    /**
     * Runs once before any test in the class, so all three tests share one backend and one
     * orders.json.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private static AppDriver vipCentre(long couponClaimedAt) {
        AppDriver d = Legacy.app();
        // leftTime holds the coupon claim time in seconds since the epoch, or 0 for none; it is
        // set before the screen starts so the screen reads it when it opens.
        AppStorage.putLong("leftTime", couponClaimedAt);
        d.start(Legacy.screen("VipCenterActivity"));
        // ¥98.00 is one of the plan prices, so its appearance means the plans have loaded.
        d.waitUntil(() -> d.texts().contains("¥98.00"), 20_000);
        return d;
    }

    private static void claimCoupon(AppDriver d) {
        // The coupon control is a ViewGroup, and the tap goes to its first child.
        ViewGroup button = (ViewGroup) d.view(R.id.getCoupon);
        d.tap(button.getChildAt(0));
    }

    /** this visitor's orders in the stand-in */
    private static JSONArray orders() {
        try {
            // An empty orders.json counts as an empty array; otherwise the whole file is parsed
            // and only orders whose uid matches AppInfo.getUID() are kept, in file order.
            JSONArray all = new JSONArray(Legacy.file("orders.json").isEmpty() ? "[]" : Legacy.file("orders.json")), mine = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("uid") == AppInfo.getUID()) {
                    mine.put(all.getJSONObject(i));
                }
            }
            return mine;
        } catch (JSONException e) {
            // A file that is not valid JSON fails the calling test with an unchecked exception, so
            // orders() can be used inside waitUntil lambdas.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void vipCentreShowsPlansAndEndsUnpaid() throws Exception {
        AppDriver d = vipCentre(0);
        assertTrue(d.texts().containsAll(Arrays.asList("¥198.00", "原价¥398.00", "¥98.00", "0.27/天", "原价¥198.00",
                "¥18.00", "0.60/天", "原价¥38.00", "立即购买 ¥198.00")));

        // Claiming the coupon takes 30 off the selected plan: the buy label drops from ¥198.00 to
        // ¥168.00.
        claimCoupon(d);
        d.waitUntil(() -> d.texts().contains("立即购买 ¥168.00"), 5_000);
        String validUntil = ((TextView) d.view(R.id.down_time_text)).getText().toString();
        // The countdown starts at 30 minutes, so right after the claim it reads 00:30:00 or
        // 00:29:SS.
        assertTrue(validUntil, validUntil.matches(d.activity.getString(R.string.lb_valid_until) + "：00:(30:00|29:\\d\\d)"));

        int before = orders().length();
        d.tap(R.id.alipay);
        d.tap(R.id.pay);
        // Tapping pay with Alipay selected must add exactly one order for this user; because
        // orders() keeps file order, the new one is at index before.
        d.waitUntil(() -> orders().length() == before + 1, 10_000);
        JSONObject order = orders().getJSONObject(before);
        // The order records the coupon price of 168.0 and stays unpaid, so the screen stays open
        // and the user is not a VIP.
        assertEquals(228, order.getInt("skuid"));
        assertEquals(168.0, order.getDouble("price"), 0.001);
        assertFalse(order.getBoolean("paid"));
        settle();
        assertFalse(d.activity.isFinishing());
        assertFalse(MainMgr.getInstance().isVIP());

        d.tap(R.id.wechat);
        d.tap(R.id.pay);
        // With WeChat selected, paying is refused with the WeChat-not-installed toast.
        assertEquals(d.activity.getString(R.string.msg_un_install_wx), ShadowToast.getTextOfLatestToast());
    }

    /** the coupon ends after 30 minutes: the full price is back, and a coupon claimed again takes 30 off once */
    @Test
    public void expiredCouponRestoresThePrice() {
        // The coupon was claimed 1792 seconds ago, 8 seconds short of 1800 (30 minutes), so the
        // lower price shows first and must give way to ¥198.00 within the 15-second wait.
        AppDriver d = vipCentre(System.currentTimeMillis() / 1000 - 1792);
        d.waitUntil(() -> d.texts().contains("立即购买 ¥168.00"), 5_000);
        d.waitUntil(() -> d.texts().contains("立即购买 ¥198.00"), 15_000);
        // Once the coupon runs out the screen resets leftTime to 0, which lets the coupon be
        // claimed again.
        assertEquals(0, AppStorage.getLong("leftTime"));
        claimCoupon(d);
        d.waitUntil(() -> d.texts().contains("立即购买 ¥168.00"), 5_000);
        // The lowered price of ¥168.00 shows on the screen as well as in the buy label.
        assertTrue(d.texts().contains("¥168.00"));
    }

    /** a lifetime member is offered no coupon and the list shows no VIP badge (an order marked paid by the test, then unmarked) */
    @Test
    public void lifetimeMemberSeesNoCouponNorBadge() throws Exception {
        AppDriver d = vipCentre(0);
        d.tap(R.id.alipay);
        d.tap(R.id.pay);
        d.waitUntil(() -> orders().length() > 0, 10_000);
        File file = new File(Backend.dataDir(), "orders.json");
        // The file's text before the edit is kept so the finally block can write it back
        // unchanged.
        String unpaid = Legacy.file("orders.json");
        // The user's last order is the one just made; only the order with its trade number is
        // marked paid, and the other orders are left unchanged.
        String tradeNo = orders().getJSONObject(orders().length() - 1).getString("out_trade_no");
        JSONArray all = new JSONArray(unpaid);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("out_trade_no").equals(tradeNo)) {
                all.getJSONObject(i).put("paid", true);
            }
        }
        Files.write(file.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        try {
            // Reloads the user info through Legacy.call so the paid order takes effect, after
            // which the user must count as a lifetime VIP.
            Legacy.<Boolean>call(d, l -> MainMgr.getInstance().requestUserInfo(l));
            assertTrue(MainMgr.getInstance().isLongVIP());
            d.start(Legacy.screen("VipCenterActivity"));
            d.waitUntil(() -> d.texts().contains("¥98.00"), 20_000);
            // The reopened VIP centre hides the coupon, and the document list hides its VIP sign,
            // for this member.
            assertEquals(View.GONE, d.activity.findViewById(R.id.coupon).getVisibility());
            Legacy.docList(d);
            assertEquals(View.GONE, d.activity.findViewById(R.id.vip_sign).getVisibility());
        } finally {
            // Restores the unpaid orders.json and reloads the user info even if an assertion
            // failed, so the final check and later tests see a non-VIP user.
            Files.write(file.toPath(), unpaid.getBytes(StandardCharsets.UTF_8));
            Legacy.<Boolean>call(d, l -> MainMgr.getInstance().requestUserInfo(l));
        }
        assertFalse(MainMgr.getInstance().isVIP());
    }
}
