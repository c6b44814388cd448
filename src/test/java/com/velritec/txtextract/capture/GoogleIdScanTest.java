/*
 * With the channel property "txtextract.channel" set to "google" for this class, choosing ID scan
 * on the camera screen opens a page-count choice. The test cancels it once, switches to
 * handwriting and back, then picks three pages. It checks the limit, the guide text and the 0/3
 * counter.
 */
package com.velritec.txtextract.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On a Google-channel build: the ID scan asks for the page count (IdScanSizeDialog). */
@RunWith(RobolectricTestRunner.class)
public class GoogleIdScanTest {
    @BeforeClass
    public static void googleBuild() {
        Backend.start();
        System.setProperty("txtextract.channel", "google");
    }

    @AfterClass
    public static void cnBuild() {
        System.clearProperty("txtextract.channel");
    }

    @Test
    public void idScanAsksThePageCount() {
        AppDriver d = CaptureTest.toCamera(AppDriver.startToHome());
        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_id_scan)));
        // Cancelling the choice must leave no quit view on screen.
        d.tap(R.id.cancel);
        assertNull(d.find(R.id.quit));
        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_hand_write_recognition)));
        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_id_scan)));
        // Choosing select_3 sets maxSize to 3, starts the guide at the single-side text and shows
        // the counter as 0/3.
        d.tap(R.id.select_3);
        assertEquals(3, (int) CaptureTest.docs(d).maxSize.getValue());
        assertEquals(d.activity.getString(R.string.msg_single_side_only_tip1), CaptureTest.guide(d));
        assertEquals("0/3", ((TextView) d.view(R.id.img_num_tip)).getText().toString());
    }
}
