package com.velritec.txtextract.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.ocr.PicEditActivity;
import com.priratra.ocr.PicListActivity;
import com.priratra.ocr.model.ResultModel;
import com.velritec.pdflibs.PdfPreViewFragment;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.activity.DocTransActivity;
import com.velritec.txtextract.ui.activity.OcrPreViewActivity;
import com.velritec.txtextract.ui.activity.VipCenterActivity;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The older capture-to-result chain. CameraActivity (modes and tips) -> album picture -> the OCR library's
 * picture edit -> OcrPreViewActivity (text, rename, export) or DocTransActivity (Word, ID scan PDF); and the VIP and
 * free-use rules on it. The album answers through the system picker's result, as a user's pick would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyCaptureTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void cameraOpensOnItsModesAndShowsTheModesTip() {
        AppDriver d = camera(false);
        for (int label : new int[]{R.string.lb_excel_restore, R.string.lb_doc_restore, R.string.lb_text_restore,
                R.string.lb_hand_write_recognition, R.string.lb_id_scan}) {
            d.text(d.activity.getString(label));
        }
        assertEquals(2, ((ViewPager2) d.view(R.id.my_fragment)).getCurrentItem());
        View tip = tip(d, 2);
        assertEquals(d.activity.getString(R.string.msg_text_recognition_tip1), ((TextView) tip.findViewById(R.id.tip1)).getText().toString());
        assertEquals(View.GONE, d.activity.findViewById(R.id.single_batch).getVisibility());
        d.tap(tip.findViewById(R.id.do_not_tip));
        d.tap(tip.findViewById(R.id.start));
        assertFalse(tip.isShown());
        assertTrue(d.view(R.id.single_batch).isShown());

        d.tap(R.id.paper_fun);
        assertEquals(4, ((ViewPager2) d.view(R.id.my_fragment)).getCurrentItem());
        assertTrue(d.view(R.id.hsv_id_recycle).isShown());
        assertEquals(d.activity.getString(R.string.msg_id_scan_tip1), ((TextView) tip(d, 4).findViewById(R.id.tip1)).getText().toString());
        d.tap(tip(d, 4).findViewById(R.id.cancel));
        assertTrue(d.view(R.id.just_now).isShown());

        d.start(Legacy.screen("CameraActivity"));
        Legacy.settle();
        assertFalse(tip(d, 2).isShown());
        assertTrue(tip(d, 4).isShown());
    }

    @Test
    public void galleryPictureThroughPictureEditShowsTheRecognisedText() throws Exception {
        AppDriver d = camera(true);
        edit(d, page("notice.png", "Library closes at noon"));
        assertTrue(d.follow());
        assertEquals(41, d.activity.getIntent().getIntExtra("trans", 0));
        d.waitUntil(() -> text(d).contains("Library closes at noon"), 60_000);
        String title = ((TextView) d.view(R.id.filename)).getText().toString();
        assertTrue(title, title.matches(".+_\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(Legacy.file("jobs.json").contains(title));
    }

    @Test
    public void renameThenExportTxtHoldsTheText() throws Exception {
        AppDriver d = Legacy.app();
        vip(d);
        d.start(recognised(d, page("minutes.png", "Meeting at noon")));
        d.waitUntil(() -> text(d).contains("Meeting at noon"), 20_000);
        rename(d, "Minutes");
        d.tap(R.id.buttonexport);
        d.tap(R.id.share_txt);
        Uri shared = shared(d);
        assertEquals("Minutes.txt", shared.getLastPathSegment());
        assertEquals(text(d), read(shared));
    }

    @Test
    public void wordJobIsShownInDocTransAndShared() throws Exception {
        AppDriver d = camera(true);
        d.tap(R.id.doc_fun);
        edit(d, page("letter.png", "Dear reader"));
        assertTrue(d.follow());
        assertEquals(DocTransActivity.class, d.activity.getClass());
        d.waitUntil(() -> ((TextView) d.view(R.id.filename)).length() > 0, 60_000);
        assertEquals(d.activity.getString(R.string.btn_doc), ((TextView) d.view(R.id.tab_new)).getText().toString());
        d.tap(R.id.tab_new);
        d.waitUntil(() -> viewer(d.activity.getWindow().getDecorView()) != null, 20_000);
        assertTrue(read(Uri.parse(viewer(d.activity.getWindow().getDecorView()))).contains("Dear reader"));
        d.tap(R.id.export);
        Uri shared = shared(d);
        assertTrue(shared.getLastPathSegment(), shared.getLastPathSegment().endsWith(".docx"));
        assertTrue(word(shared), word(shared).contains("Dear reader"));
    }

    @Test
    public void idScanIsMadeIntoAPdfShownInThePdfPreview() throws Exception {
        AppDriver d = camera(true);
        d.tap(R.id.paper_fun);
        d.tap(tip(d, 4).findViewById(R.id.cancel));
        d.tap(R.id.just_now);
        edit(d, page("card.png", "IDENTITY CARD"));
        d.waitUntil(d::hasStarted, 30_000);
        assertTrue(d.follow());
        assertEquals(6, d.activity.getIntent().getIntExtra("type", 0));
        d.waitUntil(() -> pdfPages(d) != null && pdfPages(d).getChildCount() == 1, 30_000);
        assertTrue(((ImageView) pdfPages(d).getChildAt(0)).getDrawable() != null);
        JobItemEntity job = new Gson().fromJson(d.activity.getIntent().getStringExtra("jobItemEntity"), JobItemEntity.class);
        assertEquals(6, job.jobtype);
        assertTrue(job.tasks.get(0).result_url.endsWith(".pdf"));
    }

    /** a Word job of a WebP picture, which the service cannot read: the wait ends with the failure tip */
    @Test
    public void wordJobTheServiceFailsEndsTheWaitWithAnError() throws Exception {
        AppDriver d = Legacy.app();
        File webp = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), System.currentTimeMillis() + ".webp");
        try (FileOutputStream o = new FileOutputStream(webp)) {
            BitmapFactory.decodeFile(page("memo.png", "Dear reader").getPath()).compress(Bitmap.CompressFormat.WEBP, 90, o);
        }
        ResultModel picture = new ResultModel();
        picture.picpath = webp.getPath();
        ShadowToast.reset();
        d.start(Legacy.screen("DocTransActivity").putExtra("trans", 2).putExtra("ocrList", new Gson().toJson(List.of(picture))));
        d.waitUntil(() -> ShadowToast.getLatestToast() != null, 60_000);
        assertEquals(d.activity.getString(R.string.lb_operation_failed), ShadowToast.getTextOfLatestToast());
        assertNull(((FragmentActivity) d.activity).getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }

    /** a non-VIP who passes the VIP centre without paying gets no copy and no export (text or Word screen) */
    @Test
    public void copyAndExportAreForVipOnly() throws Exception {
        AppDriver d = Legacy.app();
        d.start(recognised(d, page("memo.png", "Private memo")));
        d.waitUntil(() -> text(d).contains("Private memo"), 20_000);
        passVipCentre(d, R.id.copy);
        passVipCentre(d, R.id.buttonexport);
        assertFalse(((ClipboardManager) d.activity.getSystemService(Activity.CLIPBOARD_SERVICE)).hasPrimaryClip());
        assertNull(d.find(R.id.share_txt));

        int word = Legacy.doc(d, "Letter", 2, 0);
        JobItemEntity job = Legacy.call(d, l -> JobMgr.getInstance().getJobItem(word, l));
        d.start(Legacy.screen("DocTransActivity").putExtra("jobItemEntity", new Gson().toJson(job)).putExtra("type", 2).putExtra("jobid", word));
        passVipCentre(d, R.id.export);
        assertFalse(d.hasStarted());
    }

    /** three free text runs, each after the VIP centre; then the free uses are out and no run is made */
    @Test
    public void freeUsesCountDownThenOnlyTheVipCentreOpens() throws Exception {
        AppDriver d = camera(false);
        Activity camera = d.activity;
        assertEquals(3, AppStorage.getInt("txt"));
        File picture = page("free.png", "Free run");
        for (int left = 2; left >= -1; left--) {
            ShadowToast.reset();
            edit(d, picture);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VipCenterActivity.class.getName(), vip.getComponent().getClassName());
            backTo(d, camera);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (left >= 0) {
                assertEquals(OcrPreViewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(left, AppStorage.getInt("txt"));
            } else {
                assertNull(next);
                assertEquals(d.activity.getString(R.string.msg_free_exhausted_tip), ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(0, AppStorage.getInt("txt"));
        assertEquals(3, AppStorage.getInt("word"));
    }

    /** both sides of an ID card picked from the album, both deleted in the picture list, then crop: the list stays open */
    @Test
    public void cropInAnEmptiedPictureListKeepsTheList() throws Exception {
        AppDriver d = camera(true);
        d.tap(R.id.paper_fun);
        d.tap(tip(d, 4).findViewById(R.id.cancel));
        d.tap(d.text(d.activity.getString(R.string.lb_id_card)));
        d.tap(R.id.just_now);
        pick(d, page("front.png", "FRONT SIDE"));
        pick(d, page("back.png", "BACK SIDE"));
        assertTrue(d.follow());
        assertEquals(PicListActivity.class, d.activity.getClass());
        TextView pages = (TextView) d.view(com.priratra.ocr.R.id.pagetextView);
        assertEquals("1/2", pages.getText().toString());
        d.tap(com.priratra.ocr.R.id.button_delcurrent);
        d.tap(com.priratra.ocr.R.id.button_delcurrent);
        assertEquals("1/0", pages.getText().toString());
        d.tap(com.priratra.ocr.R.id.button_gocrop);
        assertFalse(d.hasStarted());
        assertFalse(d.activity.isFinishing());
    }

    /** a title with a slash, then export as text: no file can bear that name, so nothing is shared and the text stays */
    @Test
    public void titleWithASlashExportTxtKeepsTheText() throws Exception {
        AppDriver d = Legacy.app();
        vip(d);
        d.start(recognised(d, page("quarters.png", "Second quarter")));
        d.waitUntil(() -> text(d).contains("Second quarter"), 20_000);
        rename(d, "Q2/Q3");
        d.tap(R.id.buttonexport);
        d.tap(R.id.share_txt);
        assertFalse(d.hasStarted());
        assertFalse(d.activity.isFinishing());
        assertTrue(text(d).contains("Second quarter"));
    }

    /** a Word document shared, renamed in its name field and shared again: the second share is the file of the new name */
    @Test
    public void wordRenamedBetweenSharesIsSharedUnderTheNewName() throws Exception {
        AppDriver d = Legacy.app();
        vip(d);
        JobItemEntity job = finished(d, 2, page("report.png", "Quarterly report"));
        d.start(Legacy.screen("DocTransActivity").putExtra("jobItemEntity", new Gson().toJson(job)).putExtra("type", 2).putExtra("jobid", job.id));
        d.tap(R.id.export);
        assertEquals("Scan.docx", shared(d).getLastPathSegment());
        rename(d, "Report");
        d.tap(R.id.export);
        Uri shared = shared(d);
        assertEquals("Report.docx", shared.getLastPathSegment());
        assertTrue(word(shared).contains("Quarterly report"));
    }

    // ---- the user's way through ----

    /** CameraActivity opened from its intent (permissions granted), the text mode it selects after start chosen */
    private static AppDriver camera(boolean vip) {
        AppDriver d = Legacy.app();
        if (vip) {
            vip(d);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.start(Legacy.screen("CameraActivity"));
        Legacy.settle();
        return d;
    }

    /** the album button, this picture picked in the system picker, and OK in the picture edit; the camera is in front */
    private static void edit(AppDriver d, File picture) {
        Activity camera = d.activity;
        pick(d, picture);
        assertTrue(d.follow());
        assertEquals(PicEditActivity.class, d.activity.getClass());
        d.tap(com.priratra.ocr.R.id.button_ok);
        d.activity = camera;
    }

    /** the album button, and this picture picked in the system picker */
    private static void pick(AppDriver d, File picture) {
        d.tap(R.id.picture);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(d.activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        d.idle();
    }

    /** types a new title into the name field; the stand-in has it, and its answer has reached the screen */
    private static void rename(AppDriver d, String title) {
        d.type(R.id.filename, title);
        d.waitUntil(() -> Legacy.file("jobs.json").contains("\"" + title + "\""), 10_000);
        long renamed = System.currentTimeMillis();
        d.waitUntil(() -> System.currentTimeMillis() > renamed + 300, 5_000);
    }

    /** taps a VIP-only button: the VIP centre opens, and the user leaves it without paying */
    private static void passVipCentre(AppDriver d, int button) {
        d.tap(button);
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), vip.getComponent().getClassName());
        shadowOf(d.activity).receiveResult(vip, Activity.RESULT_CANCELED, null);
        d.idle();
    }

    /** the VIP centre above the screen is left without paying: the screen comes back to the front */
    private static void backTo(AppDriver d, Activity screen) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(screen);
        i.callActivityOnResume(screen);
        d.activity = screen;
        d.idle();
    }

    /** the page of a mode's tip (the mode pager's page) */
    private static View tip(AppDriver d, int mode) {
        return ((FragmentActivity) d.activity).getSupportFragmentManager().findFragmentByTag("f" + mode).requireView();
    }

    /** the user's VIP order, marked paid by the test in the stand-in */
    private static void vip(AppDriver d) {
        Backend.paidOrder(AppInfo.getUID());
        Legacy.<Boolean>call(d, l -> MainMgr.getInstance().requestUserInfo(l));
        assertTrue(MainMgr.getInstance().isVIP());
    }

    /** a text job (41) of this picture, recognised by the stand-in, and the intent that opens it in OcrPreViewActivity */
    private static Intent recognised(AppDriver d, File picture) {
        JobItemEntity job = finished(d, 41, picture);
        return Legacy.screen("OcrPreViewActivity").putExtra("jobItemEntity", new Gson().toJson(job)).putExtra("jobid", job.id);
    }

    /** a job "Scan" of this type and picture, once the stand-in has done it */
    private static JobItemEntity finished(AppDriver d, int type, File picture) {
        int id = ((JSONObject) Legacy.<Object>call(d, l -> JobMgr.getInstance().submitJob("Scan", type, List.of(Map.of("url", picture)), l))).optInt("data");
        AtomicReference<JobItemEntity> job = new AtomicReference<>();
        d.waitUntil(() -> {
            job.set(Legacy.call(d, l -> JobMgr.getInstance().getJobItem(id, l)));
            return job.get().status == 10;
        }, 60_000);
        return job.get();
    }

    private static String text(AppDriver d) {
        return ((TextView) d.view(R.id.editTextTextMultiLine)).getText().toString();
    }

    /** the file handed to the share sheet */
    private static Uri shared(AppDriver d) {
        d.waitUntil(d::hasStarted, 30_000);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static ViewGroup pdfPages(AppDriver d) {
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) d.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof PdfPreViewFragment && f.getView() != null) {
                return (ViewGroup) ((ViewGroup) f.getView()).getChildAt(0);
            }
        }
        return null;
    }

    /** the page the document viewer loaded, null before it did */
    private static String viewer(View v) {
        if (v instanceof WebView) {
            return shadowOf((WebView) v).getLastLoadedUrl();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String url = viewer(((ViewGroup) v).getChildAt(i));
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    /** the text of a shared Word file */
    private static String word(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
             XWPFWordExtractor doc = new XWPFWordExtractor(new XWPFDocument(in))) {
            return doc.getText();
        }
    }

    /** a shared file, or a page of the stand-in */
    private static String read(Uri uri) throws Exception {
        try (InputStream in = uri.getScheme().startsWith("http") ? new URL(uri.toString()).openStream()
                : RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** a page of printed text, as a PNG in the app's files */
    private static File page(String name, String line) throws Exception {
        Bitmap b = Bitmap.createBitmap(1100, 250, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xFFFFFFFF);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFF202020);
        p.setTextSize(64);
        p.setTypeface(Typeface.SANS_SERIF);
        c.drawText(line, 60, 150, p);
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
