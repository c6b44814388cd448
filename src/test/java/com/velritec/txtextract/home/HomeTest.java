/*
 * Robolectric tests of the home screen's document list. Each test seeds folders and documents
 * through TagMgr and JobMgr against the backend that Backend.start() runs. It then pulls to
 * refresh, drives taps and typing through AppDriver, and reads back the titles held by the
 * RecyclerView's DocAdapter paged list. The call helper turns each manager callback into a
 * blocking return by polling a shared reference until onSuccess or onFailure fills it. waitList
 * polls until the shown titles equal the wanted ones in order, so each step waits for the screen's
 * asynchronous reload before the next tap.
 */
package com.velritec.txtextract.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.adapter.DocAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The home list of documents and folders, folders, rename, merge, delete and move, driven
 * from the home screen against the stand-in. Documents are made through the stand-in's API (JobMgr.saveJob,
 * TagMgr.createTag) as a user's earlier work would have made them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void backend() {
        // The same call is made again in doc, where its returned value prefixes the seeded picture
        // and result URLs.
        Backend.start();
    }

    @Test
    public void listShowsDocumentsAndFoldersInGridOrListAndSearch() {
        AppDriver d = AppDriver.startToHome();
        // The empty-list tip is looked up while nothing is seeded; once items are shown, find is
        // expected to return null for it.
        d.view(R.id.null_tip);
        int receipts = folder(d, "Receipts");
        // Passing the folder id files this document inside Receipts, so it is absent from the
        // top-level list below.
        doc(d, "Taxi receipt", 4, receipts);
        doc(d, "Alpha letter", 2, 0);
        doc(d, "Beta notes", 4, 0);
        pull(d);
        // Folders come before documents, and Taxi receipt is not listed because it sits inside
        // Receipts.
        waitList(d, "Receipts", "Alpha letter", "Beta notes");
        d.text("Beta notes");
        // Receipts holds exactly one document (Taxi receipt), so its count label is lb_s_files
        // formatted with "1".
        String oneFile = d.activity.getString(com.priratra.langlibs.R.string.lb_s_files, "1");
        d.waitUntil(() -> d.texts().contains(oneFile), 10_000);
        assertEquals(null, d.find(R.id.null_tip));

        RecyclerView list = (RecyclerView) d.view(R.id.recycle);
        // The grid layout is the default before any sort option is tapped.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        d.tap(R.id.sort);
        d.tap(R.id.listSort);
        // GridLayoutManager extends LinearLayoutManager, so both checks are needed to prove the
        // switch to a plain list.
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager && !(list.getLayoutManager() instanceof GridLayoutManager));
        // The adapter reports its row layout resource id as the view type, which tells list rows
        // from icon rows.
        assertEquals(R.layout.list_item_files, list.getAdapter().getItemViewType(0));
        d.tap(R.id.iconSort);
        assertEquals(R.layout.list_item_files_icon, list.getAdapter().getItemViewType(0));

        d.tap(R.id.search);
        // An upper-case query still matches "Receipts", and the document inside that folder does
        // not appear in the results.
        d.type(R.id.searchEdit, "RECEIPT");
        waitList(d, "Receipts");
        // Clearing the query restores the full top-level list.
        d.type(R.id.searchEdit, "");
        waitList(d, "Receipts", "Alpha letter", "Beta notes");
    }

    @Test
    public void openAndLeaveAFolder() {
        AppDriver d = AppDriver.startToHome();
        int receipts = folder(d, "Receipts");
        doc(d, "Taxi receipt", 4, receipts);
        doc(d, "Alpha letter", 2, 0);
        refresh(d, "Receipts", "Alpha letter");
        d.tap(d.text("Receipts"));
        waitList(d, "Taxi receipt");
        // Inside a folder, the title bar shows the folder's name; after leaving it, the bar shows
        // index_title.
        assertEquals("Receipts", title(d));
        d.tap(R.id.back);
        waitList(d, "Receipts", "Alpha letter");
        assertEquals(d.activity.getString(R.string.index_title), title(d));
        d.tap(d.text("Receipts"));
        waitList(d, "Taxi receipt");
        // System back also leaves the folder without leaving mainFragment.
        d.back();
        waitList(d, "Receipts", "Alpha letter");
        assertEquals(R.id.mainFragment, d.nav().getCurrentDestination().getId());
    }

    @Test
    public void newFolderRenameMergeAndDelete() {
        AppDriver d = AppDriver.startToHome();
        doc(d, "Alpha letter", 2, 0);
        doc(d, "Beta notes", 4, 0);
        doc(d, "Gamma table", 3, 0);
        refresh(d, "Alpha letter", "Beta notes", "Gamma table");

        d.tap(R.id.new_folder);
        d.type(R.id.edit, "Projects");
        d.tap(R.id.ok);
        // The new folder is listed ahead of the documents.
        waitList(d, "Projects", "Alpha letter", "Beta notes", "Gamma table");

        // Selection mode must be on before a tap selects a row instead of opening it.
        d.tap(R.id.select);
        d.tap(d.text("Gamma table"));
        d.tap(R.id.rename);
        d.type(R.id.edit, "Gamma sheet");
        d.tap(R.id.ok);
        waitList(d, "Projects", "Alpha letter", "Beta notes", "Gamma sheet");

        d.tap(d.text("Alpha letter"));
        d.tap(d.text("Beta notes"));
        d.tap(R.id.merge);
        d.type(R.id.edit, "Bundle");
        d.tap(R.id.ok);
        // Merging makes a folder named Bundle holding both documents, and folders are listed by
        // name, so Bundle comes before Projects.
        waitList(d, "Bundle", "Projects", "Gamma sheet");
        // The merged contents are read from JobMgr by the folder's id, since the home list shows
        // only the folder.
        assertEquals(Arrays.asList("Alpha letter", "Beta notes"), titles(inFolder(d, item(d, "Bundle").id)));

        d.tap(d.text("Projects"));
        d.tap(d.text("Gamma sheet"));
        d.tap(R.id.delete);
        d.tap(R.id.determine);
        // Both the selected folder and the document go after the determine confirmation, leaving
        // only Bundle.
        waitList(d, "Bundle");
    }

    @Test
    public void moveFromAFolderKeepsTheHomeListInThatFolder() {
        AppDriver d = AppDriver.startToHome();
        int receipts = folder(d, "Receipts");
        folder(d, "Archive");
        doc(d, "Hotel receipt", 4, receipts);
        doc(d, "Taxi receipt", 4, receipts);
        // The two folders are listed by name, so Archive comes first.
        refresh(d, "Archive", "Receipts");
        d.tap(d.text("Receipts"));
        waitList(d, "Hotel receipt", "Taxi receipt");
        d.tap(R.id.select);
        d.tap(d.text("Hotel receipt"));
        int hotel = item(d, "Hotel receipt").id;
        d.tap(R.id.move);
        assertEquals(R.id.moveFragment, d.nav().getCurrentDestination().getId());
        // The move screen receives the selected ids as the "moveIds" int array; here that is only
        // Hotel receipt's id.
        assertArrayEquals(new int[]{hotel}, d.nav().getBackStackEntry(R.id.moveFragment).getArguments().getIntArray("moveIds"));
        // This waits until the move screen has drawn its rows before a target folder is tapped.
        d.waitUntil(() -> d.find(R.id.name) != null, 10_000);
        d.tap(d.text("Archive"));
        // Tapping move again on the move screen confirms the target folder.
        d.tap(R.id.move);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.mainFragment, 10_000);
        waitList(d, "Taxi receipt");
        // After the move, the home screen is still inside Receipts rather than back at the top
        // level.
        assertEquals("Receipts", title(d));
        // Archive's contents are read through TagMgr and JobMgr, because the home list is showing
        // Receipts.
        assertEquals(Arrays.asList("Hotel receipt"), titles(inFolder(d, item(folders(d), "Archive").id)));
    }

    @Test
    public void openingADocumentGoesToItsTextOrDocumentScreen() {
        AppDriver d = AppDriver.startToHome();
        doc(d, "Scan text", 4, 0);
        doc(d, "Word file", 2, 0);
        refresh(d, "Scan text", "Word file");
        int scan = item(d, "Scan text").id, word = item(d, "Word file").id;
        d.tap(d.text("Scan text"));
        // A job of type 4 opens ocrFragment, and a job of type 2 (below) opens docFragment.
        assertEquals(R.id.ocrFragment, d.nav().getCurrentDestination().getId());
        assertEquals(scan, opened(d, R.id.ocrFragment).id);
        d.back();
        // This waits for the list to be back with both documents before the next tap.
        d.waitUntil(() -> d.find(R.id.recycle) != null && titles(d).size() == 2, 10_000);
        d.tap(d.text("Word file"));
        assertEquals(R.id.docFragment, d.nav().getCurrentDestination().getId());
        JobItemEntity opened = opened(d, R.id.docFragment);
        assertEquals(word, opened.id);
        assertEquals(2, opened.jobtype);
    }

    private static JobItemEntity opened(AppDriver d, int destination) {
        // The destination's "itemJson" argument is decoded with Gson to get the job that was
        // passed in.
        return new Gson().fromJson(d.nav().getBackStackEntry(destination).getArguments().getString("itemJson"), JobItemEntity.class);
    }

    @Test
    public void emptyTitleIsRejected() {
        AppDriver d = AppDriver.startToHome();
        d.tap(R.id.new_folder);
        // A title of only spaces counts as empty.
        d.type(R.id.edit, "   ");
        d.tap(R.id.ok);
        // Idling lets the toast post before it is read.
        d.idle();
        assertEquals(d.activity.getString(com.priratra.langlibs.R.string.lb_enter_file_name), ShadowToast.getTextOfLatestToast());
        // The naming dialog stays open, and no folder is created.
        d.view(R.id.edit);
        assertTrue(folders(d).isEmpty());
    }

    @Test
    public void sortByNameOrTimeStartingByName() {
        AppDriver d = AppDriver.startToHome();
        folder(d, "Zeta folder");
        doc(d, "Alpha letter", 2, 0);
        doc(d, "Beta notes", 4, 0);
        refresh(d, "Zeta folder", "Alpha letter", "Beta notes");
        d.tap(R.id.sort);
        d.tap(R.id.timeSort);
        // In time order the folder still leads; Beta notes was made after Alpha letter and is
        // listed before it.
        waitList(d, "Zeta folder", "Beta notes", "Alpha letter");
        d.tap(R.id.nameSort);
        waitList(d, "Zeta folder", "Alpha letter", "Beta notes");
    }

    @Test
    public void pagingLoadsPastTheFirstPage() {
        AppDriver d = AppDriver.startToHome();
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            // Zero-padding ("Page doc 01" to "14") makes name order match creation order.
            String t = String.format("Page doc %02d", i);
            doc(d, t, 4, 0);
            all.add(t);
        }
        pull(d);
        // Only the first page, 12 items, loads at first.
        d.waitUntil(() -> titles(d).size() == 12, 10_000);
        assertEquals(all.subList(0, 12), titles(d));
        RecyclerView list = (RecyclerView) d.view(R.id.recycle);
        // Scrolling to position 11, the last loaded item, makes the list load the remaining 2.
        list.scrollToPosition(11);
        d.waitUntil(() -> titles(d).size() == 14, 10_000);
        assertEquals(all, titles(d));
    }

    // ---- the user's earlier work, made through the stand-in's API ----

    private static <T> T call(AppDriver d, Consumer<IGetDataListener<T>> c) {
        AtomicReference<Object> out = new AtomicReference<>();
        c.accept(new IGetDataListener<T>() {
            @Override
            public void onSuccess(T data) {
                // A null answer is stored as a non-null marker so the wait below can tell an
                // answer from no answer yet.
                out.set(data == null ? "null" : data);
            }

            @Override
            public void onFailure(Object err) {
                // A failure is kept as an AssertionError and rethrown on the test thread, so a
                // refused seed fails the test.
                out.set(new AssertionError("stand-in refused: " + err));
            }
        });
        // This blocks for up to 10 seconds while the callback fires.
        d.waitUntil(() -> out.get() != null, 10_000);
        if (out.get() instanceof AssertionError) {
            throw (AssertionError) out.get();
        }
        @SuppressWarnings("unchecked") T t = (T) out.get();
        return t;
    }

    private static int folder(AppDriver d, String title) {
        // createTag answers with the new folder's id.
        return HomeTest.<Integer>call(d, l -> TagMgr.getInstance().createTag(title, l));
    }

    private static void doc(AppDriver d, String title, int type, int folder) {
        HashMap<String, Object> args = new HashMap<>();
        // Spaces in the title become underscores; for example, "Taxi receipt" gives
        // ".../txtextract/Taxi_receipt.jpg".
        args.put("url", Backend.start() + "txtextract/" + title.replace(' ', '_') + ".jpg");
        HashMap<String, Object> result = new HashMap<>();
        result.put("url", Backend.start() + "txtextract/" + title.replace(' ', '_') + ".txt");
        // saveJob answers with a JSONObject whose "data" field holds the new job id.
        Object id = call(d, l -> JobMgr.getInstance().saveJob(title, type, args, result, l));
        // A folder of 0 leaves the document at the top level.
        if (folder != 0) {
            int job = ((org.json.JSONObject) id).optInt("data");
            call(d, l -> JobMgr.getInstance().moveJob(new int[]{job}, folder, l));
        }
    }

    private static List<JobItemEntity> folders(AppDriver d) {
        // This gets the folder list with item counts, which tests use to find a folder's id or
        // check that none exist.
        return call(d, l -> TagMgr.getInstance().getTagListWithTagCnt(1, 50, l));
    }

    private static List<JobItemEntity> inFolder(AppDriver d, int folder) {
        // This reads the jobs filed under this one folder id straight from JobMgr.
        return call(d, l -> JobMgr.getInstance().getJobList(50, 1, null, new int[]{folder}, null, null, 1, l));
    }

    // ---- what the home screen shows ----

    private static void pull(AppDriver d) {
        d.pull((SwipeRefreshLayout) d.view(R.id.refresh));
    }

    private static void refresh(AppDriver d, String... titles) {
        pull(d);
        // Pulling and then waiting for exact titles makes sure seeded items have been loaded.
        waitList(d, titles);
    }

    private static void waitList(AppDriver d, String... titles) {
        List<String> want = Arrays.asList(titles);
        try {
            d.waitUntil(() -> want.equals(titles(d)), 10_000);
        } catch (AssertionError e) {
            // This reports the list actually shown next to the expected one and keeps the timeout
            // as the cause.
            throw new AssertionError("home list " + titles(d) + ", expected " + want, e);
        }
    }

    /** the items the shown list holds (home or move screen) */
    private static List<JobItemEntity> items(AppDriver d) {
        // R.id.recycle is also the list on the move screen; getCurrentList is null until the first
        // page arrives.
        PagedList<JobItemEntity> l = ((DocAdapter) ((RecyclerView) d.view(R.id.recycle)).getAdapter()).getCurrentList();
        // A copy is returned so later page loads do not change what the caller is comparing.
        return l == null ? new ArrayList<>() : new ArrayList<>(l.snapshot());
    }

    private static List<String> titles(AppDriver d) {
        return titles(items(d));
    }

    private static List<String> titles(List<JobItemEntity> items) {
        List<String> t = new ArrayList<>();
        for (JobItemEntity e : items) t.add(e.title);
        return t;
    }

    private static JobItemEntity item(AppDriver d, String title) {
        return item(items(d), title);
    }

    private static JobItemEntity item(List<JobItemEntity> items, String title) {
        // The first item whose title matches exactly is returned.
        for (JobItemEntity e : items) if (e.title.equals(title)) return e;
        // A missing title fails the test and names the titles that were present.
        throw new AssertionError("no item " + title + " in " + titles(items));
    }

    private static String title(AppDriver d) {
        // R.id.title is the screen's title bar, showing either the open folder's name or
        // index_title.
        return ((android.widget.TextView) d.view(R.id.title)).getText().toString();
    }
}
