package com.velritec.txtextract.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.priratra.globallibs.business.MainMgr;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * P3 on a Google-channel run: the subscription dialog from home's VIP button with no Play Store here, and the
 * rewarded ad with no Play services here. Neither grants anything.
 */
@RunWith(RobolectricTestRunner.class)
public class VipGoogleTest {
    @BeforeClass
    public static void googleChannel() {
        Backend.start();
        System.setProperty("txtextract.channel", "google");
    }

    @AfterClass
    public static void defaultChannel() {
        System.clearProperty("txtextract.channel");
    }

    private static String text(AppDriver d, int id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    @Test
    public void subscriptionDialogShowsStoreUnavailable() {
        AppDriver d = AppDriver.startToHome();
        d.tap(R.id.btn_vip);
        d.waitUntil(() -> d.find(R.id.yearPay) != null, 5000);
        assertEquals(R.id.mainFragment, d.nav().getCurrentDestination().getId());
        ShadowToast.reset();
        d.tap(R.id.monthPay);
        d.waitUntil(() -> ShadowToast.getLatestToast() != null, 20_000);
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        // no store price arrived: the plans keep their names alone
        assertEquals(d.activity.getString(R.string.store_yearlyPlan), text(d, R.id.yearPayText));
        assertEquals(d.activity.getString(R.string.store_monthlyPlan), text(d, R.id.monthPay));
        assertFalse(MainMgr.getInstance().isVIP());
        d.tap(R.id.close);
        assertNull(d.find(R.id.yearPay));
    }

    @Test
    public void rewardedAdUnavailableUnlocksNothing() {
        AppDriver d = AppDriver.startToHome();
        // as the edit and crop screens offer it to a user out of free conversions (those screens are not reached here)
        FragmentActivity activity = (FragmentActivity) d.activity;
        FragmentManager fm = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_host).getChildFragmentManager();
        boolean[] unlocked = {false};
        fm.setFragmentResultListener("EditFragmentSubmit", activity, (k, b) -> unlocked[0] = true);
        GoogleVipDialog.newInstance("EditFragmentSubmit", null, true).show(fm, "GoogleVipDialog");
        d.waitUntil(() -> d.find(R.id.watchAD) != null, 5000);
        ShadowToast.reset();
        d.tap(R.id.watchAD);
        d.waitUntil(() -> ShadowToast.getLatestToast() != null, 30_000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("ad failed to load"));
        assertFalse(unlocked[0]);
        assertNotNull(d.find(R.id.watchAD));
    }
}
