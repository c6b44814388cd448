package com.velritec.txtextract.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.business.GoogleMgr;

import com.priratra.globallibs.business.MainMgr;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.ocr.OcrTest;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * On a Google-channel run: the subscription dialog from home's VIP button with no Play Store here, and the
 * rewarded ad with no Play services here. Neither grants anything; a subscription Play reports bought does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** the picture list's submit with no free use asks for the subscription; once Play reports it bought, the submit goes on */
    @Test
    public void subscriptionBoughtInTheDialogLetsTheSubmitGoOn() throws Exception {
        AppDriver d = OcrTest.toPictureList(AppDriver.startToHome(), OcrTest.page("g.png", 0, "Google"));
        OcrTest.enhanced(d);
        d.tap(R.id.export);
        d.waitUntil(() -> d.find(R.id.yearPay) != null, 5000);
        assertEquals(0, AppStorage.getInt("FreeTimes51"));
        assertEquals(R.id.pictureList, d.nav().getCurrentDestination().getId());
        ShadowToast.reset();
        d.tap(R.id.yearPay);
        d.waitUntil(() -> ShadowToast.getLatestToast() != null, 20_000);
        // Play's answer to the subscription bought, as the store would hand it in (the store is absent here)
        Purchase bought = new Purchase("{\"purchaseState\":0,\"purchaseToken\":\"play-token\",\"acknowledged\":false}", "");
        GoogleMgr.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(bought));
        d.waitUntil(() -> d.find(R.id.yearPay) == null, 10_000);
        assertTrue(MainMgr.getInstance().isVIP());
        d.tap(R.id.export);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.ocrFragment, 60_000);
    }
}
