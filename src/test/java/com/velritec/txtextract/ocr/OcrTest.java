/*
 * Runs the picture-to-text flow of the app end to end: pictures picked through the camera screen's
 * gallery button, automatic crop-enhance, manual crop and rotation, page review, submission to the
 * backend for recognition, and the OCR screen with copy, share, free-select copy and Word export.
 * It also checks the free-use counters stored as FreeTimes plus a job type, the switch to the VIP
 * screen once they run out, and a job that fails. Every step goes through an AppDriver, and shared
 * view models (OcrViewModel, NewDocViewModel, the main state) are read to wait for results. page()
 * makes readable test pictures, pick() answers the picture picker directly, and openDocument()
 * makes a finished document through the app's job manager and opens it from the home list.
 */
package com.velritec.txtextract.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.ShareDialog;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.data.NewDocViewModel;
import com.velritec.txtextract.data.OcrViewModel;
import com.velritec.txtextract.data.bean.PictureBean;
import com.velritec.txtextract.ui.activity.BaseMainActivity;
import com.velritec.txtextract.ui.widget.CropView;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Pictures from the camera screen's gallery pick (the camera device is absent) through
 * crop-enhance, crop, review, submit and recognition by the stand-in (tesseract) to the OCR screen, and what that
 * screen offers; then the rules: the free-use quota and a failed job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {
    /**
     * Runs once for the class, so all tests share one backend and its saved jobs and counters.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void pictureListEnhancesAndDragReorders() throws Exception {
        // The batch mode is only reached by a VIP user; later() gives the camera screen time
        // before each tap.
        AppDriver d = toCamera(vip());
        tap(d, R.id.close);
        later(d, R.id.batch);
        File a = page("a.png", 0, "Alpha"), b = page("b.png", 0, "Bravo");
        pick(d, a, b);
        later(d, R.id.imgs);
        List<PictureBean> list = enhanced(d);
        for (PictureBean p : list) {
            Bitmap before = BitmapFactory.decodeFile(p.getUri().getPath()), after = BitmapFactory.decodeFile(p.getResultUri().getPath());
            assertNotEquals(p.getUri(), p.getResultUri());
            // The source pictures keep page()'s grey ground, while the enhanced copy is a separate
            // file whose corner is white or within 3 of white in each channel.
            assertEquals(0xFFC8C8C8, before.getPixel(2, 2));
            // OR with 0x030303 sets the two low bits of each channel, so any channel from 252 to
            // 255 becomes 255; for example 0xFFFCFDFE becomes 0xFFFFFFFF.
            assertEquals(Color.WHITE, after.getPixel(2, 2) | 0x030303);
        }
        RecyclerView grid = (RecyclerView) d.view(R.id.pictureList);
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        // The drag distance is the gap between the two items plus 20 pixels, so the first picture
        // crosses the second's position and the two swap in the shared list.
        drag(d, grid, first, second.getLeft() - first.getLeft() + 20);
        assertEquals(List.of(Uri.fromFile(b), Uri.fromFile(a)), List.of(list.get(0).getUri(), list.get(1).getUri()));
    }

    @Test
    public void cropV2TurnsAndCutsThePicture() throws Exception {
        AppDriver d = toPictureList(AppDriver.startToHome(), page("c.png", 0, "Charlie"));
        PictureBean p = enhanced(d).get(0);
        Bitmap full = BitmapFactory.decodeFile(p.getResultUri().getPath());
        tap(d, R.id.crop);
        assertEquals(R.id.cropFragmentV2, d.nav().getCurrentDestination().getId());
        // page() makes a wide picture (1100 by 250 for one line), so before turning the crop
        // view's bitmap is wider than tall, and after one right turn taller than wide.
        assertTrue(loaded(d).getBitmap().getWidth() > loaded(d).getBitmap().getHeight());
        tap(d, R.id.right);
        d.waitUntil(() -> loaded(d).getBitmap().getWidth() < loaded(d).getBitmap().getHeight(), 10_000);
        assertEquals(90, p.getRotation());
        CropView crop = loaded(d);
        // Moves three corners of the crop frame to half their coordinates on one or both axes,
        // leaving a frame about half as wide and half as high as the turned picture.
        dragCorner(d, crop, 1, 0.5f, 1);
        dragCorner(d, crop, 2, 0.5f, 0.5f);
        dragCorner(d, crop, 3, 1, 0.5f);
        assertEquals(4, p.getRatioPoints().size());
        tap(d, R.id.next);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.pictureList, 10_000);
        // Next writes the crop into the result file and resets the rotation to 0; since the turn
        // swapped the axes, the cut width is about half the original height and its height about
        // half the original width, within 2 percent.
        Bitmap cut = BitmapFactory.decodeFile(p.getResultUri().getPath());
        assertEquals(0, p.getRotation());
        assertEquals(full.getHeight() / 2f, cut.getWidth(), full.getHeight() / 50f);
        assertEquals(full.getWidth() / 2f, cut.getHeight(), full.getWidth() / 50f);
    }

    @Test
    public void cropOneIdImageTurnsAndSubmits() throws Exception {
        AppDriver d = toCamera(AppDriver.startToHome());
        // Picks the ID-scan mode by its label, closes the overlay with close, and confirms with
        // do_it before picking; one picture then opens the single-image crop screen.
        tap(d, d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_id_scan)));
        tap(d, R.id.close);
        tap(d, R.id.do_it);
        pick(d, page("card.png", 0, "Card"));
        assertEquals(R.id.cropFragment, d.nav().getCurrentDestination().getId());
        d.waitUntil(() -> ((CropImageView) d.view(R.id.crop)).getBitmap() != null, 10_000);
        Bitmap shown = ((CropImageView) d.view(R.id.crop)).getBitmap();
        tap(d, R.id.turn_right);
        tap(d, R.id.all);
        // Turns the picture right, selects the whole image and submits, which must reach the
        // document screen within 60 seconds.
        tap(d, R.id.next);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.docFragment, 60_000);
        Bitmap sent = BitmapFactory.decodeFile(docs(d).imgInfoList.get(0).getUri().getPath());
        // The sent picture has the shown bitmap's sides swapped, which shows the right turn was
        // written into the uploaded file.
        assertEquals(shown.getHeight(), sent.getWidth());
        assertEquals(shown.getWidth(), sent.getHeight());
        JobItemEntity job = shownJob(d);
        assertEquals(6, job.jobtype);
        assertTrue(job.tasks.get(0).result_url.endsWith(".pdf"));
        // One ID scan uses one free try, leaving 2 in FreeTimes6, the counter for job type 6.
        assertEquals(2, AppStorage.getInt("FreeTimes6"));
    }

    @Test
    public void reviewPagesKeepsTheirRotation() throws Exception {
        AppDriver d = toCamera(AppDriver.startToHome());
        tap(d, d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_id_scan)));
        tap(d, R.id.close);
        RecyclerView kinds = (RecyclerView) d.view(R.id.paper_scan_recycler);
        // The household register kind is scrolled into view (position 4) before it is tapped by
        // its label, since d.text looks for it on screen.
        kinds.scrollToPosition(4);
        d.idle();
        tap(d, d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_household_register)));
        tap(d, R.id.do_it);
        pick(d, page("home.png", 0, "Home"));
        pick(d, page("personal.png", 0, "Personal"));
        assertEquals(R.id.editFragment, d.nav().getCurrentDestination().getId());
        Bitmap one = BitmapFactory.decodeFile(docs(d).imgInfoList.get(0).getUri().getPath());
        Bitmap two = BitmapFactory.decodeFile(docs(d).imgInfoList.get(1).getUri().getPath());
        // right moves to the second page and turn_left turns only that page, recorded as -90 on
        // its entry.
        tap(d, R.id.right);
        tap(d, R.id.turn_left);
        assertEquals(-90, docs(d).imgInfoList.get(1).getRotate());
        tap(d, R.id.next);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.docFragment, 60_000);
        Bitmap sent1 = BitmapFactory.decodeFile(docs(d).imgInfoList.get(0).getUri().getPath());
        Bitmap sent2 = BitmapFactory.decodeFile(docs(d).imgInfoList.get(1).getUri().getPath());
        // The first page's width is unchanged while the second page's sides are swapped, so each
        // page kept its own rotation through submission.
        assertEquals(one.getWidth(), sent1.getWidth());
        assertEquals(two.getHeight(), sent2.getWidth());
        assertEquals(two.getWidth(), sent2.getHeight());
        assertEquals(6, shownJob(d).jobtype);
    }

    @Test
    public void twoPrintedPagesAreReadBackOnTheOcrScreen() throws Exception {
        AppDriver d = toCamera(vip());
        tap(d, R.id.close);
        later(d, R.id.batch);
        // The second picture is made upside down (turned 180), so it only reads correctly after
        // being turned back.
        pick(d, page("p1.png", 0, "Invoice number 4821", "Paid in full"), page("p2.png", 180, "Delivery by truck", "Monday morning"));
        later(d, R.id.imgs);
        enhanced(d);
        RecyclerView grid = (RecyclerView) d.view(R.id.pictureList);
        tap(d, grid.getChildAt(1).findViewById(R.id.item));
        // Two left turns of 90 on the second picture undo the 180-degree turn before the job is
        // sent.
        tap(d, R.id.left);
        tap(d, R.id.left);
        tap(d, R.id.next);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.pictureList, 10_000);
        tap(d, R.id.export);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.ocrFragment, 60_000);
        // The first page's recognised text must contain both printed lines; right moves on to the
        // second page.
        assertTrue(text(d, "Invoice").contains("Invoice number 4821"));
        assertTrue(text(d, "Invoice").contains("Paid in full"));
        tap(d, R.id.right);
        assertTrue(text(d, "Delivery").contains("Delivery by truck"));
        assertTrue(text(d, "Delivery").contains("Monday morning"));
        // This batch recognition is submitted as job type 51.
        assertEquals(51, shownJob(d).jobtype);
    }

    @Test
    public void editedTextIsSavedAndShownWhenReopened() throws Exception {
        AppDriver d = openDocument("Report", page("r.png", 0, "Quarterly report"));
        text(d, "Quarterly report");
        d.type(R.id.editText, "Quarterly report, corrected");
        tap(d, R.id.save);
        // Save is finished when the save-success toast is the latest toast; back then returns to
        // the home screen, and reopening the document must show the edited text.
        d.waitUntil(() -> d.activity.getString(com.priratra.langlibs.R.string.lb_save_success).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        tap(d, R.id.back);
        assertEquals(R.id.mainFragment, d.nav().getCurrentDestination().getId());
        tap(d, d.text("Report"));
        assertEquals("Quarterly report, corrected", text(d, "corrected"));
    }

    @Test
    public void copyTakesThePageText() throws Exception {
        AppDriver d = openDocument("Memo", page("m.png", 0, "Meeting at noon"));
        String text = text(d, "Meeting");
        tap(d, R.id.copy);
        // Copy puts the page's whole text on the clipboard and shows the copied toast.
        assertEquals(text, clipboard(d));
        assertEquals(d.activity.getString(com.priratra.langlibs.R.string.lb_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeSelectCopyPagesThroughAndCopies() throws Exception {
        AppDriver d = openDocument("Notes", page("n1.png", 0, "First note"), page("n2.png", 0, "Second note"));
        String first = text(d, "First");
        tap(d, R.id.seletcCopy);
        // The free-select screen opens on page 1 of 2 holding the same text as the OCR page.
        d.waitUntil(() -> d.find(R.id.pageInfo) != null && first.equals(((EditText) d.view(R.id.text)).getText().toString()), 10_000);
        assertEquals("1/2", ((android.widget.TextView) d.view(R.id.pageInfo)).getText().toString());
        tap(d, R.id.next);
        d.waitUntil(() -> "2/2".contentEquals(((android.widget.TextView) d.view(R.id.pageInfo)).getText()), 10_000);
        EditText text = (EditText) d.view(R.id.text);
        assertTrue(text.getText().toString().contains("Second note"));
        tap(d, R.id.all);
        // Select all must cover the whole text before copy, so the clipboard gets the full second
        // page.
        assertEquals(text.length(), text.getSelectionEnd() - text.getSelectionStart());
        tap(d, R.id.copy);
        assertEquals(text.getText().toString(), clipboard(d));
    }

    @Test
    public void shareThisPageOrAllPagesAsTxt() throws Exception {
        AppDriver d = openDocument("Letters", page("l1.png", 0, "Dear reader"), page("l2.png", 0, "Kind regards"));
        String one = text(d, "Dear");
        tap(d, R.id.buttonexport);
        tap(d, R.id.current);
        // Both export choices write a .txt file named after the document title in the app's cache
        // folder.
        File txt = new File(d.activity.getCacheDir(), "Letters.txt");
        assertEquals(Uri.fromFile(txt).getLastPathSegment(), shared(d).getLastPathSegment());
        // The current-page export holds exactly the text of the shown page.
        assertEquals(one, Files.readString(txt.toPath()));
        tap(d, R.id.buttonexport);
        tap(d, R.id.all);
        d.waitUntil(() -> read(txt).contains("Kind regards"), 10_000);
        // The all-pages export replaces the same file; read() returns an empty string while the
        // file is missing, and the pages are joined with three newlines after the first page.
        assertTrue(read(txt).startsWith(one + "\n\n\n"));
    }

    @Test
    public void toWordNeedsVip() throws Exception {
        AppDriver d = openDocument("Order", page("o.png", 0, "Order of service"));
        tap(d, R.id.toWord);
        // A non-VIP user is sent to the VIP screen with the request key OcrFragmentToWord, so the
        // OCR screen can resume the export afterwards.
        assertEquals(R.id.vipFragment, d.nav().getCurrentDestination().getId());
        assertEquals("OcrFragmentToWord", d.nav().getCurrentBackStackEntry().getArguments().getString("requestKey"));

        vip(d);
        d.back();
        assertEquals(R.id.ocrFragment, d.nav().getCurrentDestination().getId());
        tap(d, R.id.toWord);
        // Once VIP, the export becomes a type-33 job whose first result file is a .docx.
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.docFragment, 60_000);
        JobItemEntity word = shownJob(d);
        assertEquals(33, word.jobtype);
        assertTrue(word.tasks.get(0).result_url.endsWith(".docx"));
    }

    @Test
    public void freeUsesRunOutThenVipIsAskedAndExamplesAreFree() throws Exception {
        AppDriver d = toCamera(AppDriver.startToHome());
        // Runs the built-in example first; it must not use a try: afterwards FreeTimes51 is either
        // unset or still at least 3.
        tap(d, R.id.example);
        assertEquals(R.id.pictureList, d.nav().getCurrentDestination().getId());
        enhanced(d);
        tap(d, R.id.export);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.ocrFragment, 60_000);
        assertFalse(AppStorage.contains("FreeTimes51") && AppStorage.getInt("FreeTimes51") < 3);
        // Each of the next three real recognitions takes one try, so the counter reads 2, then 1,
        // then 0 after each run.
        for (int left = 2; left >= 0; left--) {
            tap(d, R.id.back);
            toPictureList(d, page("q" + left + ".png", 0, "Page"));
            enhanced(d);
            tap(d, R.id.export);
            d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.ocrFragment, 60_000);
            assertEquals(left, AppStorage.getInt("FreeTimes51"));
        }
        tap(d, R.id.back);
        toPictureList(d, page("q.png", 0, "Page"));
        enhanced(d);
        // With no tries left, export goes to the VIP screen with the request key
        // EditFragmentSubmit and shows the free-uses-exhausted toast.
        tap(d, R.id.export);
        assertEquals(R.id.vipFragment, d.nav().getCurrentDestination().getId());
        assertEquals("EditFragmentSubmit", d.nav().getCurrentBackStackEntry().getArguments().getString("requestKey"));
        assertEquals(d.activity.getString(com.priratra.langlibs.R.string.msg_free_exhausted_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedJobEndsTheWaitWithAnError() throws Exception {
        File bad = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "bad.jpg");
        // A .jpg file that holds plain text, so the recognition job cannot read it.
        Files.write(bad.toPath(), "no picture here".getBytes(StandardCharsets.UTF_8));
        AppDriver d = toPictureList(AppDriver.startToHome(), bad);
        enhanced(d);
        // Clears earlier toasts so the wait below only ends on a toast raised by this job.
        ShadowToast.reset();
        tap(d, R.id.export);
        d.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 60_000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("picture cannot be read"));
        // After the failure the user stays on the picture list, and the loading dialog must be
        // gone within 5 seconds.
        assertEquals(R.id.pictureList, d.nav().getCurrentDestination().getId());
        d.waitUntil(() -> ((FragmentActivity) d.activity).getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null, 5000);
    }

    // ---- the user's way in ----

    /** a home screen of a user with a paid VIP order (the test marks it paid in the stand-in), the app started again */
    private static AppDriver vip() throws Exception {
        return vip(AppDriver.startToHome());
    }

    private static AppDriver vip(AppDriver d) throws Exception {
        // Marks a paid order for the current user on the backend, then asks for the user info
        // again.
        Backend.paidOrder(MainMgr.getInstance().getUserinfo().uid);
        // the payment monitor reads the user info again once the order is paid
        MainMgr.getInstance().requestUserInfo(null);
        BaseMainActivity.MainState state = new ViewModelProvider((FragmentActivity) d.activity).get(BaseMainActivity.MainState.class);
        // Waits for the main screen's state to report VIP, so later steps see VIP features.
        d.waitUntil(() -> Boolean.TRUE.equals(state.isVip.getValue()), 10_000);
        return d;
    }

    private static AppDriver toCamera(AppDriver d) {
        // Grants camera and image read permissions first, so no permission prompt stops the tap on
        // the camera button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        tap(d, R.id.btnCamera);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.cameraFragment, 5000);
        return d;
    }

    /** camera screen, text mode, one picture picked from the gallery: the picture list */
    public static AppDriver toPictureList(AppDriver d, File picture) {
        // Opens the camera screen only if it is not already shown, so the helper can be called
        // again from a screen reached by back.
        if (d.nav().getCurrentDestination().getId() != R.id.cameraFragment) {
            toCamera(d);
        }
        // close is tapped only when it is on screen, since the overlay it closes is not always
        // shown.
        if (d.find(R.id.close) != null) {
            tap(d, R.id.close);
        }
        pick(d, picture);
        assertEquals(R.id.pictureList, d.nav().getCurrentDestination().getId());
        return d;
    }

    /** the picker started by the camera screen's album button answers these files, as the picker would */
    private static void pick(AppDriver d, File... files) {
        // Taps the album button and consumes the activity it started, so the picker's launch is
        // not left for later checks.
        later(d, R.id.select);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answers the picker through its result listener, with each file given as a file URI, its
        // real path, and a PNG or JPEG type taken from the name.
        SelectorConfig picker = SelectorProviders.getInstance().getSelectorConfig();
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(Uri.fromFile(f).toString());
            m.setRealPath(f.getPath());
            m.setMimeType(f.getName().endsWith(".png") ? "image/png" : "image/jpeg");
            result.add(m);
        }
        picker.onResultCallListener.onResult(result);
        // Pausing and resuming the screen matches the return from the picker.
        d.pauseResume();
    }

    /** a recognised document of the user, made through the app's managers, opened from the home list */
    private static AppDriver openDocument(String title, File... pages) throws Exception {
        AppDriver d = AppDriver.startToHome();
        List<HashMap<String, Object>> params = new ArrayList<>();
        for (File p : pages) {
            HashMap<String, Object> m = new HashMap<>();
            m.put("url", Uri.fromFile(p));
            params.add(m);
        }
        AtomicReference<Object> id = new AtomicReference<>();
        // Submits a type-51 job through JobMgr; on success the id is read from the response's data
        // field, and on failure the error object is stored instead.
        JobMgr.getInstance().submitJob(title, 51, params, new IGetDataListener<Object>() {
            public void onSuccess(Object o) {
                id.set(((JSONObject) o).optInt("data"));
            }

            public void onFailure(Object e) {
                id.set(e);
            }
        });
        // Waits for an integer id, so a failed submission never satisfies the wait and ends in a
        // timeout.
        d.waitUntil(() -> id.get() instanceof Integer, 30_000);
        // Polls the job until done() sees status 10, then pulls the home list to refresh and opens
        // the document by its title.
        d.waitUntil(() -> done(d, (Integer) id.get()), 60_000);
        d.pull((SwipeRefreshLayout) d.view(R.id.refresh));
        d.waitUntil(() -> d.texts().contains(title), 10_000);
        tap(d, d.text(title));
        assertEquals(R.id.ocrFragment, d.nav().getCurrentDestination().getId());
        return d;
    }

    /**
     * Asks for the job once and waits up to 10 seconds for either answer; only a loaded job with
     * status 10 counts as done, and an error counts as not done.
     */
    private static boolean done(AppDriver d, int jobId) {
        AtomicReference<Object> job = new AtomicReference<>();
        JobMgr.getInstance().getJobItem(jobId, new IGetDataListener<JobItemEntity>() {
            public void onSuccess(JobItemEntity j) {
                job.set(j);
            }

            public void onFailure(Object e) {
                job.set(e);
            }
        });
        d.waitUntil(() -> job.get() != null, 10_000);
        return job.get() instanceof JobItemEntity && ((JobItemEntity) job.get()).status == 10;
    }

    // ---- what the user sees and does ----

    private static void tap(AppDriver d, int id) {
        tap(d, d.view(id));
    }

    private static void tap(AppDriver d, View v) {
        d.tap(v);
    }

    private static void later(AppDriver d, int id) {
        // Advances the main looper by 700 ms before the tap, so work posted with up to that delay
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        tap(d, id);
    }

    /** the picture list once every picture has its crop-enhanced result */
    public static List<PictureBean> enhanced(AppDriver d) {
        OcrViewModel vm = new ViewModelProvider((FragmentActivity) d.activity).get(OcrViewModel.class);
        // Waits up to 30 seconds until the list is not empty and every picture has a result file
        // and is no longer loading.
        d.waitUntil(() -> !vm.getPictureList().isEmpty()
                && vm.getPictureList().stream().allMatch(p -> p.getResultUri() != null && !p.isLoading()), 30_000);
        return vm.getPictureList();
    }

    /** the crop view of the crop V2 page shown, once its picture is in */
    private static CropView loaded(AppDriver d) {
        // The crop view must be a CropView whose bitmap has loaded before its size or points are
        // used.
        d.waitUntil(() -> d.find(R.id.crop) instanceof CropView && ((CropView) d.find(R.id.crop)).getBitmap() != null, 10_000);
        return (CropView) d.view(R.id.crop);
    }

    /** the text of the OCR page, once it holds this part */
    private static String text(AppDriver d, String part) {
        // Waits until the page's text field exists and holds the given part, then returns the
        // whole text.
        d.waitUntil(() -> d.find(R.id.editText) != null && ((EditText) d.view(R.id.editText)).getText().toString().contains(part), 30_000);
        return ((EditText) d.view(R.id.editText)).getText().toString();
    }

    private static JobItemEntity shownJob(AppDriver d) {
        // The shown screen gets its job as JSON in the itemJson argument; it is parsed back into a
        // JobItemEntity.
        return new Gson().fromJson(d.nav().getCurrentBackStackEntry().getArguments().getString("itemJson"), JobItemEntity.class);
    }

    private static NewDocViewModel docs(AppDriver d) {
        return new ViewModelProvider((FragmentActivity) d.activity).get(NewDocViewModel.class);
    }

    private static String clipboard(AppDriver d) {
        ClipboardManager cm = (ClipboardManager) d.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** the file the share sheet offers */
    private static Uri shared(AppDriver d) {
        d.waitUntil(() -> sheet(d) != null, 10_000);
        // The share sheet is found among the activity's fragments, and its file is the parcelable
        // in its file_uri argument.
        return sheet(d).getArguments().getParcelable("file_uri");
    }

    private static Fragment sheet(AppDriver d) {
        for (Fragment f : ((FragmentActivity) d.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialog) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns an empty string instead of throwing when the file is missing or unreadable, so
     * callers can poll it.
     */
    private static String read(File f) {
        try {
            return Files.readString(f.toPath());
        } catch (Exception e) {
            return "";
        }
    }

    /** long-press on a picture, drag it by dx, lift */
    private static void drag(AppDriver d, RecyclerView rv, View item, float dx) {
        long t = SystemClock.uptimeMillis();
        // Touches the item's centre, holds 800 ms so the list takes it as a long press, then moves
        // in 10 equal steps of dx / 10 with 50 ms between, and lifts at the full distance.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** drags corner i of the crop frame to the given fractions of its place */
    private static void dragCorner(AppDriver d, CropView crop, int i, float fx, float fy) {
        Point p = crop.getCropPoints()[i];
        // Corner points are in bitmap coordinates; both ends are mapped through the image matrix
        // to view coordinates, and the padding is added because touch points count from the view's
        // edge.
        float[] from = {p.x, p.y}, to = {p.x * fx, p.y * fy};
        crop.getImageMatrix().mapPoints(from);
        crop.getImageMatrix().mapPoints(to);
        long t = SystemClock.uptimeMillis();
        int l = crop.getPaddingLeft(), top = crop.getPaddingTop();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0] + l, from[1] + top, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0] + l, to[1] + top, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to[0] + l, to[1] + top, 0));
        d.idle();
    }

    /** a page of printed text on a grey ground, turned by degrees, as a PNG in the app's files */
    public static File page(String name, int degrees, String... lines) throws Exception {
        // The picture is 1100 wide and 120 + 130 per line high, 380 for two lines, with lines
        // drawn 130 apart from a baseline of 130.
        Bitmap b = Bitmap.createBitmap(1100, 120 + 130 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xFFC8C8C8);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFF3C3C3C);
        p.setTextSize(64);
        p.setTypeface(Typeface.SANS_SERIF);
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], 60, 130 + 130 * i, p);
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // Turning by a multiple of 180 keeps the size, while 90 or 270 swaps width and height; the
        // result is saved as PNG in the app's external files folder.
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
