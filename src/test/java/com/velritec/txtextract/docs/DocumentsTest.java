/*
 * Makes jobs through the app's own managers, then drives the document screen for them from the
 * home list. Pictures of text are drawn with picture and either submitted by job, which polls
 * getJobItem until the job reaches status 10, or saved directly with saveJob for examples and ID
 * scans. call turns each listener-based manager call into a blocking return value. open refreshes
 * the home list and taps the title, viewer reads the URL the WebView loaded, and export with
 * shareSheet follows the export tap to the chooser intent. read, get and fetch return file bytes
 * for checks with POI and PDFBox.
 */
package com.velritec.txtextract.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.business.PayMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.utile.Img2PDF;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Word/Excel results and ID scans, opened from the home list: the viewer page of the result, the source
 * pictures, and the export to the share sheet (VIP or example only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void excelJobPreviewShowsTheTableInRows() throws Exception {
        AppDriver d = AppDriver.startToHome();
        // Four lines of three cells each; picture draws the cells 450 px apart in columns, one
        // line per row.
        File table = picture("table", "Fruit|Count|Price", "Apple|12|3.50", "Banana|7|1.25", "Cherry|40|9.80");
        JobItemEntity job = job(d, "Fruit table", "xlsx", table);
        String result = job.tasks.get(0).result_url;
        // The job's first task holds the result file URL, which for type xlsx must end in .xlsx.
        assertTrue(result, result.endsWith(".xlsx"));

        open(d, "Fruit table");
        d.text(d.activity.getString(R.string.btn_xls));
        String page = viewer(d);
        // The viewer page is the in-app editor page under the user's editorURL, and its url
        // parameter is the result file. Fetching the page itself must return the table as HTML
        // cells.
        assertTrue(page, page.startsWith(MainMgr.getInstance().getUserinfo().editorURL + "assets/office_editor/editor_inapp.html?"));
        assertEquals(result, param(page, "url"));
        assertTrue(fetch(page), fetch(page).contains("<td>Banana</td><td>7</td><td>1.25</td>"));

        List<String> rows = new ArrayList<>();
        // The first sheet's rows, each with its cells joined by |, must reproduce the drawn lines,
        // for example Banana|7|1.25.
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(get(result)))) {
            for (Row row : book.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                row.forEach(c -> cells.add(c.toString()));
                rows.add(String.join("|", cells));
            }
        }
        assertEquals(Arrays.asList("Fruit|Count|Price", "Apple|12|3.50", "Banana|7|1.25", "Cherry|40|9.80"), rows);
    }

    @Test
    public void wordJobDocxHoldsTheText() throws Exception {
        AppDriver d = AppDriver.startToHome();
        JobItemEntity job = job(d, "Meeting notes", "docx", picture("notes", "Meeting at noon", "Bring the budget"));
        String result = job.tasks.get(0).result_url;
        assertTrue(result, result.endsWith(".docx"));

        open(d, "Meeting notes");
        d.text(d.activity.getString(R.string.btn_document));
        assertTrue(fetch(viewer(d)).contains("Bring the budget"));
        // The two drawn lines must come back as consecutive text in the docx, joined by a newline.
        try (XWPFWordExtractor text = new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(get(result))))) {
            assertTrue(text.getText(), text.getText().contains("Meeting at noon\nBring the budget"));
        }
    }

    @Test
    public void sourcePicturesTabListsThePictures() throws Exception {
        AppDriver d = AppDriver.startToHome();
        JobItemEntity job = job(d, "Two pages", "docx", picture("page1", "First page"), picture("page2", "Second page"));

        open(d, "Two pages");
        d.tap(R.id.tab_new);
        // The source tab's list must reach two child views, one per submitted picture, within 10
        // s.
        d.waitUntil(() -> list(d) != null && list(d).getChildCount() == 2, 10_000);
        assertEquals(2, list(d).getAdapter().getItemCount());
        // both pictures are fetched from their URLs and drawn
        d.waitUntil(() -> ((ImageView) list(d).getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) list(d).getChildAt(1)).getDrawable() instanceof BitmapDrawable, 20_000);
        assertTrue(d.view(R.id.tab_new).isSelected());
        // The task's query_data keeps one URL per submitted picture in its urls array.
        assertEquals(2, job.tasks.get(0).query_data.optJSONArray("urls").length());
    }

    @Test
    public void exportOfAnExampleSharesTheFile() throws Exception {
        AppDriver d = AppDriver.startToHome();
        // A normal job runs first only to obtain a finished docx URL, which the example then
        // carries as its result file.
        String result = job(d, "Made first", "docx", picture("sample", "Sample text")).tasks.get(0).result_url;
        // an example run is saved as SubmitMgr saves one: finished, with its prepared result file
        HashMap<String, Object> args = args("docx", picture("example", "Example page"));
        // With isExample true, the saved job shows no VIP icon and exports for this non-VIP user.
        args.put("isExample", true);
        HashMap<String, Object> file = new HashMap<>();
        file.put("url", result);
        call(d, l -> JobMgr.getInstance().saveJob("Example document", 33, args, file, l));

        open(d, "Example document");
        assertNull(d.find(R.id.vipIcon));
        Intent send = export(d);
        // A docx is a ZIP container, so its bytes start with PK. The shared URI ends in the job
        // title, with its space percent-encoded, plus .docx.
        assertTrue(new String(read(send), StandardCharsets.UTF_8).startsWith("PK"));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Example%20document.docx"));
    }

    @Test
    public void idScanOfTwoPicturesMakesOnePagePdfShownAndExported() throws Exception {
        AppDriver d = AppDriver.startToHome();
        vip(d);
        // SubmitMgr's ID scan: every picture on one page, the PDF saved as the job's result
        List<Uri> sides = Arrays.asList(Uri.fromFile(picture("front", "ID CARD FRONT")), Uri.fromFile(picture("back", "ID CARD BACK")));
        // Both sides go in one inner list, and the checks below expect one PDF page holding two
        // image objects.
        File pdf = new Img2PDF(new File(d.activity.getCacheDir(), "idscan.pdf").getPath(), Collections.singletonList(sides)).doToFile();
        HashMap<String, Object> first = new HashMap<>();
        first.put("url", sides.get(0));
        HashMap<String, Object> file = new HashMap<>();
        file.put("url", Uri.fromFile(pdf));
        // Type 6 is the value the camera screen's ID scan mode sets. The first side's URI is the
        // job's argument, and the PDF's URI is its result file.
        call(d, l -> JobMgr.getInstance().saveJob("Identity card", 6, first, file, l));

        open(d, "Identity card");
        // The ID scan job shows no tab_old, and tab_new is selected from the start.
        assertNull(d.find(R.id.tab_old));
        assertTrue(d.view(R.id.tab_new).isSelected());
        d.text(d.activity.getString(R.string.btn_pdf));
        String page = viewer(d);
        assertTrue(param(page, "url"), param(page, "url").endsWith(".pdf"));
        try (PDDocument doc = PDDocument.load(get(param(page, "url")))) {
            assertEquals(1, doc.getNumberOfPages());
        }
        Intent send = export(d);
        try (PDDocument doc = PDDocument.load(read(send))) {
            assertEquals(1, doc.getNumberOfPages());
            int images = 0;
            // Counts the XObject names in the first page's resources, one per side, so two.
            for (Object ignored : doc.getPage(0).getResources().getXObjectNames()) images++;
            assertEquals(2, images);
        }
    }

    @Test
    public void exportAsksForVipOtherwise() throws Exception {
        AppDriver d = AppDriver.startToHome();
        job(d, "Plain letter", "docx", picture("letter", "Dear reader"));
        open(d, "Plain letter");
        // The VIP icon is looked up before VIP, and pause lets 300 ms pass so the export tap is
        // not dropped.
        d.view(R.id.vipIcon);
        pause(d, 300);
        d.tap(R.id.export);
        assertEquals(R.id.vipFragment, d.nav().getCurrentDestination().getId());
        // Without VIP, export navigates to the VIP screen with requestKey DocFragmentExport and
        // starts no activity.
        assertEquals("DocFragmentExport", d.nav().getCurrentBackStackEntry().getArguments().getString("requestKey"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        vip(d);
        // After vip the test leaves the VIP screen. The document screen must drop its VIP icon
        // within 10 s, and export then shares a docx.
        d.back();
        assertEquals(R.id.docFragment, d.nav().getCurrentDestination().getId());
        d.waitUntil(() -> d.find(R.id.vipIcon) == null, 10_000);
        assertTrue(new String(read(export(d)), StandardCharsets.UTF_8).startsWith("PK"));
    }

    @Test
    public void exportRefusesAResultWithoutContentLength() throws Exception {
        AppDriver d = AppDriver.startToHome();
        // Port 0 asks for any free local port; the port actually bound is read back through
        // getAddress when building the result URL.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // For the JDK server a response length of 0 means chunked transfer, so the reply
            // carries no Content-Length header.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("PK document".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        chunked.start();
        try {
            HashMap<String, Object> args = args("docx", picture("streamed", "Streamed page"));
            args.put("isExample", true);
            HashMap<String, Object> file = new HashMap<>();
            file.put("url", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/r/streamed.docx");
            call(d, l -> JobMgr.getInstance().saveJob("Streamed result", 33, args, file, l));
            open(d, "Streamed result");
            pause(d, 300);
            d.tap(R.id.export);
            // The app must report content-length=0 in a toast and start no share: no chooser
            // intent and no share dialog.
            d.waitUntil(() -> "content-length=0".equals(ShadowToast.getTextOfLatestToast()), 20_000);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            assertNull(d.find(com.priratra.globallibs.R.id.ll_more));
        } finally {
            // Stops the server even when an assertion fails, with no delay for open exchanges.
            chunked.stop(0);
        }
    }

    // ---- helpers ----

    /** a picture of printed lines; "|" splits a line into table cells */
    private static File picture(String name, String... lines) throws Exception {
        // The bitmap is 1400 px wide and 160 plus 120 per line high, so four lines give 640 px.
        Bitmap b = Bitmap.createBitmap(1400, 160 + 120 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setTextSize(56);
        p.setTypeface(Typeface.SANS_SERIF);
        for (int i = 0; i < lines.length; i++) {
            String[] cells = lines[i].split("\\|");
            for (int j = 0; j < cells.length; j++) {
                // Baselines start at y 120, 120 px apart, and cells start at x 80, 450 px apart.
                // The third cell of the second line is drawn at (980, 240).
                c.drawText(cells[j], 80 + j * 450, 120 + i * 120, p);
            }
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (OutputStream o = new FileOutputStream(f)) {
            // Saved as JPEG at quality 95 in the cache directory, named after the first argument
            // with .jpg added.
            b.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        return f;
    }

    private static HashMap<String, Object> args(String type, File... pictures) {
        HashMap<String, Object> args = new HashMap<>();
        // The pictures go in as file URIs in argument order under urls. isExample starts false,
        // and callers may replace it.
        Uri[] uris = new Uri[pictures.length];
        for (int i = 0; i < pictures.length; i++) {
            uris[i] = Uri.fromFile(pictures[i]);
        }
        args.put("type", type);
        args.put("urls", uris);
        args.put("isExample", false);
        return args;
    }

    /** a Word/Excel job (33) submitted as SubmitMgr submits one, once the stand-in has finished it */
    private static JobItemEntity job(AppDriver d, String title, String type, File... pictures) {
        // submitJob answers with a JSON object whose data field is the new job id.
        Object answer = call(d, l -> JobMgr.getInstance().submitJob(title, 33, args(type, pictures), l));
        int id = ((JSONObject) answer).optInt("data");
        // Up to 600 polls with 300 ms pauses, so at least 180 s, before giving up. A failure
        // string from getJobItem fails the instanceof check at once.
        for (int i = 0; i < 600; i++) {
            Object job = call(d, l -> JobMgr.getInstance().getJobItem(id, (IGetDataListener) l));
            assertTrue(String.valueOf(job), job instanceof JobItemEntity);
            if (((JobItemEntity) job).status == 10) {
                return (JobItemEntity) job;
            }
            pause(d, 300);
        }
        throw new AssertionError("job " + id + " not done");
    }

    /** what a manager call hands its listener: the data, or "failure: <reason>" */
    @SuppressWarnings("unchecked")
    private static Object call(AppDriver d, Consumer<IGetDataListener<Object>> request) {
        AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new IGetDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A null success is stored as the string null so the wait below still ends;
                // callers tell outcomes apart by type.
                out.set(data == null ? "null" : data);
            }

            @Override
            public void onFailure(Object err) {
                // A failure is stored as its string form, so an assertion on type shows the
                // reason.
                out.set(String.valueOf(err));
            }
        });
        // The AtomicReference lets the listener set the value from whichever thread it runs on;
        // the wait allows up to 60 s.
        d.waitUntil(() -> out.get() != null, 60_000);
        return out.get();
    }

    /** makes the user VIP: an order through the app's pay call, marked paid by the test, then the app restarted */
    private static void vip(AppDriver d) throws Exception {
        // The order must come back as a JSONObject; a failure string fails here.
        Object order = call(d, l -> PayMgr.getInstance().aliPay("18", "226", (IGetDataListener) l));
        assertTrue(String.valueOf(order), order instanceof JSONObject);
        File orders = new File(Backend.dataDir(), "orders.json");
        JsonElement all = JsonParser.parseString(new String(Files.readAllBytes(orders.toPath()), StandardCharsets.UTF_8));
        for (JsonElement o : all.getAsJsonArray()) {
            // Every order of the current uid in orders.json is marked paid and the file rewritten.
            // requestUserInfo then reloads the user so that isVIP reads true.
            if (o.getAsJsonObject().get("uid").getAsInt() == MainMgr.getInstance().getUserinfo().uid) {
                ((JsonObject) o).addProperty("paid", true);
            }
        }
        Files.write(orders.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        call(d, l -> MainMgr.getInstance().requestUserInfo((IGetDataListener) l));
        assertTrue(MainMgr.getInstance().isVIP());
    }

    /** pulls the home list to refresh it and taps the document in it */
    private static void open(AppDriver d, String title) {
        d.pull((SwipeRefreshLayout) d.view(R.id.refresh));
        // The refresh comes first so a job made after the list loaded appears. The title must show
        // within 20 s, and the document screen within 10 s of the tap.
        d.waitUntil(() -> d.texts().contains(title), 20_000);
        d.tap(d.text(title));
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.docFragment, 10_000);
        d.text(title);
    }

    /** the URL the document viewer loaded */
    private static String viewer(AppDriver d) {
        AtomicReference<String> url = new AtomicReference<>();
        d.waitUntil(() -> {
            for (View root : d.roots()) {
                WebView w = find(root, WebView.class);
                // Each root is searched depth first, and the first WebView with a loaded URL gives
                // the result.
                if (w != null && shadowOf(w).getLastLoadedUrl() != null) {
                    url.set(shadowOf(w).getLastLoadedUrl());
                    return true;
                }
            }
            return false;
        }, 20_000);
        return url.get();
    }

    private static RecyclerView list(AppDriver d) {
        View v = d.find(R.id.imageList);
        // Returns null while the view is missing or not a RecyclerView, so a wait on it keeps
        // polling.
        return v instanceof RecyclerView ? (RecyclerView) v : null;
    }

    /** taps export (and the system share of the share dialog when it shows); the file the share sheet was handed */
    private static Intent export(AppDriver d) {
        pause(d, 300);
        d.tap(R.id.export);
        return shareSheet(d);
    }

    /** taps the system share of the share dialog (shown on CN builds); the intent the share sheet was handed */
    private static Intent shareSheet(AppDriver d) {
        // Ends as soon as either ll_more is found or an activity has already started; ll_more is
        // tapped only when nothing started yet.
        d.waitUntil(() -> d.find(com.priratra.globallibs.R.id.ll_more) != null || d.hasStarted(), 20_000);
        if (!d.hasStarted()) {
            d.tap(com.priratra.globallibs.R.id.ll_more);
        }
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, whose EXTRA_STREAM names the exported file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** lets time pass (the screens drop taps closer than 200 ms) */
    private static void pause(AppDriver d, long ms) {
        // Measures with System.currentTimeMillis, and the wait's limit is the pause plus 10 s of
        // slack.
        long end = System.currentTimeMillis() + ms;
        d.waitUntil(() -> System.currentTimeMillis() >= end, ms + 10_000);
    }

    private static byte[] read(Intent send) throws Exception {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is opened through the content resolver.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private static String param(String url, String name) {
        for (String kv : url.substring(url.indexOf('?') + 1).split("&")) {
            if (kv.startsWith(name + "=")) {
                return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] get(String url) throws Exception {
        // Reads the URL with the JDK's URL stream, outside the app's screens.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String fetch(String url) throws Exception {
        return new String(get(url), StandardCharsets.UTF_8);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Checks the root first, then children in order, depth first; it returns the first match,
        // or null.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
