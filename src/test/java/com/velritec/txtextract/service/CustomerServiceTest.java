/*
 * Drives the app's feedback, complaint and report forms through AppDriver against the backend
 * started once per class, then reads that backend's stored feedback data to see what arrived. Each
 * submission gets a System.nanoTime suffix so stored() can pick out that one record among earlier
 * ones. stored and isStored look records up by exact content, and toast() drains the main looper
 * before reading the latest toast, so a check sees the message posted by the tap just made. The
 * rule test compares the stored count before and after, and the failed-send test swaps
 * AppClient.HOST and puts it back in a finally block.
 */
package com.velritec.txtextract.service;

import static com.velritec.txtextract.account.AccountTest.data;
import static com.velritec.txtextract.account.AccountTest.toMine;
import static com.velritec.txtextract.account.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.priratra.globallibs.service.AppClient;
import com.priratra.globallibs.ui.activities.ComplaintActivity;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.priratra.globallibs.ui.dialog.ReportDialog;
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
import org.robolectric.shadows.ShadowToast;

/** Feedback, complaint and report reach the stand-in (feedback.json) with their content and contact. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void clicks() {
        // Reset before each test so click timing left by an earlier test's taps does not carry
        // into this one.
        ViewUtil.clickTime = 0;
    }

    /** the stand-in's stored feedback whose content is this */
    private static JSONObject stored(String content) throws Exception {
        // Scans the feedback array in order and returns the first record whose content equals the
        // argument exactly; an empty array or no match gives null.
        JSONArray a = data("feedback");
        for (int i = 0; i < a.length(); i++) {
            if (content.equals(a.getJSONObject(i).getString("content"))) return a.getJSONObject(i);
        }
        return null;
    }

    private static boolean isStored(String content) {
        try {
            return stored(content) != null;
        } catch (Exception e) {
            // Wrapping the checked exception lets isStored be called inside the lambdas given to
            // waitUntil.
            throw new IllegalStateException(e);
        }
    }

    private static String toast() {
        // Runs pending main-looper tasks first so a toast posted by the last tap is shown before
        // its text is read; with no toast at all the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackFromMineReachesTheStandIn() throws Exception {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.feedback);
        d.follow();
        assertTrue(d.activity instanceof CustomerServiceActivity);
        // The nanoTime suffix keeps the content unique across runs that share the backend's data,
        // so stored() finds this submission and not an older one.
        String content = "The export button does nothing " + System.nanoTime();
        d.type(R.id.edit, content);
        d.type(R.id.contact, "reader@example.org");
        d.tap(R.id.buttonSubmit);
        // Sending is asynchronous, so the backend's data is polled for up to 10 s instead of read
        // right after the tap.
        d.waitUntil(() -> isStored(content), 10_000);
        JSONObject f = stored(content);
        assertEquals("reader@example.org", f.getString("contact"));
        assertEquals(user().uid, f.getInt("uid"));
        d.waitUntil(d.activity::isFinishing, 5_000);
        // The thank-you toast is read only once the activity is finishing.
        assertEquals(d.activity.getString(R.string.msg_thank_feedbook), toast());
    }

    @Test
    public void complaintSent() throws Exception {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.complaint);
        d.follow();
        assertTrue(d.activity instanceof ComplaintActivity);
        String text = "Charged twice " + System.nanoTime();
        d.type(R.id.edit, text);
        d.type(R.id.contact, "13900000000");
        d.tap(R.id.submit);
        // The complaint reaches the backend as one content string: "type:", the complaint button
        // label, " content:", then the text; label L and text T give "type:L content:T".
        String content = "type:" + d.activity.getString(R.string.btn_complaint) + " content:" + text;
        d.waitUntil(() -> isStored(content), 10_000);
        assertEquals("13900000000", stored(content).getString("contact"));
        d.waitUntil(d.activity::isFinishing, 5_000);
    }

    @Test
    public void reportWithItsCategory() throws Exception {
        AppDriver d = AppDriver.startToHome();
        // Popped straight on the home activity; idle() lets the dialog lay out before its views
        // are tapped.
        new ReportDialog().pop(d.activity);
        d.idle();
        d.tap(R.id.violate);
        String text = "This page copies my book " + System.nanoTime();
        d.type(R.id.particulars, text);
        d.type(R.id.contact, "author@example.org");
        d.tap(R.id.submit);
        d.waitUntil(() -> isStored("type:侵权 content:" + text), 10_000);
        assertEquals("author@example.org", stored("type:侵权 content:" + text).getString("contact"));
        // The dialog counts as closed once its particulars field is gone from the view tree.
        d.waitUntil(() -> d.find(R.id.particulars) == null, 5_000);
    }

    // ---------------- rules ----------------

    @Test
    public void emptyContentOrContactIsRefused() throws Exception {
        AppDriver d = AppDriver.startToHome();
        // Taken before any attempt and compared at the end, proving none of the refused submits
        // stored anything.
        int before = data("feedback").length();
        toMine(d);
        d.tap(R.id.feedback);
        d.follow();
        // With both fields empty the content check answers first; once content is typed, the
        // contact check answers.
        d.tap(R.id.buttonSubmit);
        assertEquals(d.activity.getString(R.string.msg_describe_issue), toast());
        d.type(R.id.edit, "Too slow");
        d.tap(R.id.buttonSubmit);
        assertEquals(d.activity.getString(R.string.msg_contact_information_not_null), toast());

        ComplaintActivity.open(d.activity);
        d.follow();
        d.type(R.id.contact, "13900000000");
        d.tap(R.id.submit);
        // Contact alone on the complaint form gets the field-empty message; text alone then gets
        // the contact message.
        assertEquals(d.activity.getString(R.string.msg_field_empty), toast());
        d.type(R.id.contact, "");
        d.type(R.id.edit, "Charged twice");
        d.tap(R.id.submit);
        assertEquals(d.activity.getString(R.string.msg_contact_information_not_null), toast());

        ReportDialog report = new ReportDialog();
        report.pop(d.activity);
        d.idle();
        d.tap(R.id.submit);
        // The report dialog wants a category first, then, after other is chosen, the particulars.
        assertEquals("请选择问题", toast());
        d.tap(R.id.other);
        d.tap(R.id.submit);
        assertEquals("详细说明不能为空", toast());
        assertEquals(before, data("feedback").length());
    }

    @Test
    public void failedSendKeepsTheForm() throws Exception {
        AppDriver d = AppDriver.startToHome();
        toMine(d);
        d.tap(R.id.feedback);
        d.follow();
        d.type(R.id.edit, "Where is my document?");
        d.type(R.id.contact, "reader@example.org");
        // Saved so the finally block can restore the static HOST that later requests read, even
        // when the wait times out.
        String host = AppClient.HOST;
        AppClient.HOST = "http://127.0.0.1:9/svc3_"; // the backend out of reach
        try {
            d.tap(R.id.buttonSubmit);
            // The failure is detected by the errcode_501 toast, not by stored data.
            d.waitUntil(() -> d.activity.getString(R.string.errcode_501).equals(toast()), 20_000);
        } finally {
            AppClient.HOST = host;
        }
        // A failed send must leave the activity open with both fields as they were typed.
        assertFalse(d.activity.isFinishing());
        assertEquals("Where is my document?", ((EditText) d.view(R.id.edit)).getText().toString());
        assertEquals("reader@example.org", ((EditText) d.view(R.id.contact)).getText().toString());
        // sent again once the backend answers
        d.tap(R.id.buttonSubmit);
        // With HOST restored, the same untouched form is submitted again and must now be stored.
        d.waitUntil(() -> isStored("Where is my document?"), 10_000);
    }
}
