/*
 * Drives the older document list, folder, move and manage screens through an AppDriver against the
 * backend that Backend.start() brings up once per class. Each test starts from Legacy.emptied(),
 * seeds folders and documents with Legacy.folder and Legacy.doc, and then opens a screen. Results
 * are read back through titles(), which gives a list's row titles in the order shown, and saved
 * changes are checked by looking for a quoted name in the visitor's tags.json or jobs.json. Lists
 * load asynchronously, so every check that follows an action polls with waitUntil and a timeout
 * instead of asserting at once.
 */
package com.velritec.txtextract.legacy;

import static com.velritec.txtextract.legacy.Legacy.row;
import static com.velritec.txtextract.legacy.Legacy.settle;
import static com.velritec.txtextract.legacy.Legacy.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.langlibs.StringFunc;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DocListItemBinding;
import com.velritec.txtextract.viewmodel.DocListViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The older document screens (DocListFragment, FolderActivity, MoveActivity, DocListManageActivity and the
 * item sheet) against the stand-in, with documents and folders a visitor made.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyDocsTest {
    /**
     * Runs once before any test in the class, so all tests share one backend and rely on
     * Legacy.emptied() to clear earlier data.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** the list as rows with a "more" button, its sort panel closed again */
    private static void listMode(AppDriver d) {
        // The sort button toggles a panel: the first tap opens it, and the second tap closes it
        // after the list layout is chosen, with settle() after each toggle before the next tap.
        d.tap(R.id.sort);
        settle();
        d.tap(R.id.listSort);
        d.tap(R.id.sort);
        settle();
    }

    /**
     * Finds the row by its title in the main list and taps that row's own more button, so the row
     * must already be laid out in list mode (see listMode) or findViewById has no button to
     * return.
     */
    private static void more(AppDriver d, String title) {
        d.tap(row(d, R.id.recycle, title).findViewById(R.id.more));
    }

    @Test
    public void docListShowsFoldersFirstSortsAndSearches() throws Exception {
        // Beta is a folder and Alpha and Zeta are documents made after it, so the folder leads in
        // every order below while only the two documents swap places.
        AppDriver d = Legacy.emptied();
        Legacy.folder(d, "Beta");
        Legacy.doc(d, "Alpha", 4, 0);
        Legacy.doc(d, "Zeta", 4, 0);
        Legacy.docList(d);
        // Three rows, one folder and two documents, show that the folder is listed with the
        // documents; d.view also requires the VIP sign to be present for this non-VIP visitor.
        d.waitUntil(() -> titles(d, R.id.recycle).size() == 3, 20_000);
        d.view(R.id.vip_sign);

        d.tap(R.id.sort);
        settle();
        d.tap(R.id.listSort);
        // By time, Zeta (made after Alpha) comes before Alpha, giving Beta, Zeta, Alpha; by name
        // the documents flip to Beta, Alpha, Zeta, and the folder stays first in both.
        d.tap(R.id.timeSort);
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Beta", "Zeta", "Alpha")), 5_000);
        d.tap(R.id.nameSort);
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Beta", "Alpha", "Zeta")), 5_000);
        d.tap(R.id.sort);
        settle();

        d.tap(R.id.search_normal);
        settle();
        // Search results go to a separate list, searchRecycle, and "Alp" must leave only Alpha in
        // it.
        d.type(R.id.searchEdit, "Alp");
        d.waitUntil(() -> titles(d, R.id.searchRecycle).equals(Arrays.asList("Alpha")), 10_000);
    }

    @Test
    public void docListMakesAFolderAndRenamesADocument() throws Exception {
        AppDriver d = Legacy.emptied();
        Legacy.doc(d, "Alpha", 4, 0);
        Legacy.docList(d);
        d.waitUntil(() -> titles(d, R.id.recycle).contains("Alpha"), 20_000);
        listMode(d);

        d.tap(R.id.folder_add);
        Legacy.dialog(d, "AddFolderDialog");
        // OK with an empty title must not make a folder; the latest toast must be the
        // enter-a-folder-name message.
        d.tap(R.id.ok);
        assertEquals(d.activity.getString(R.string.lb_enter_new_folder_name), ShadowToast.getTextOfLatestToast());
        d.type(R.id.title, "Work");
        d.tap(R.id.ok);
        // The new folder is listed ahead of the existing document, and its name must also reach
        // the visitor's tags.json.
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Work", "Alpha")), 10_000);
        assertTrue(Legacy.mine("tags.json").contains("\"Work\""));
        d.tap(R.id.folder_add);
        Legacy.dialog(d, "AddFolderDialog");
        d.type(R.id.title, "Work");
        d.tap(R.id.ok);
        // A second folder with the same name is refused with the toast that
        // StringFunc.getFolderExists builds for that name; back then closes the still-open dialog
        // before the rename.
        d.waitUntil(() -> StringFunc.getFolderExists("Work").equals(ShadowToast.getTextOfLatestToast()), 10_000);
        d.back();

        more(d, "Alpha");
        d.tap(R.id.rename);
        Legacy.dialog(d, "RenameDialog");
        d.type(R.id.title, "Alpha 2");
        d.tap(R.id.ok);
        // The renamed document keeps its place after the folder, and the new title is written to
        // jobs.json.
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Work", "Alpha 2")), 10_000);
        assertTrue(Legacy.mine("jobs.json").contains("\"Alpha 2\""));
    }

    /** the rename dialog shows when the screen turns: the rebuilt screen lists the document, and the dialog has closed */
    @Test
    public void renameDialogShownWhenTheScreenTurns() throws Exception {
        AppDriver d = Legacy.emptied();
        Legacy.doc(d, "Alpha", 4, 0);
        Legacy.docList(d);
        d.waitUntil(() -> titles(d, R.id.recycle).contains("Alpha"), 20_000);
        listMode(d);
        more(d, "Alpha");
        d.tap(R.id.rename);
        Legacy.dialog(d, "RenameDialog");
        // Recreating the activity stands for a rotation: afterwards no fragment is tagged
        // RenameDialog, and the rebuilt list still loads the document.
        d.recreate();
        settle();
        assertNull(((FragmentActivity) d.activity).getSupportFragmentManager().findFragmentByTag("RenameDialog"));
        d.waitUntil(() -> titles(d, R.id.recycle).contains("Alpha"), 20_000);
    }

    /** a landscape picture in a document row's thumbnail is cut to fit, not squeezed: its left strip is cut off */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowThumbnailKeepsThePictureProportions() {
        // A 200 by 100 blue picture whose leftmost 50 columns are red, so the pixel checked below
        // shows whether the left side was cropped away or squeezed in.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 50, 100, red);
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView thumbnail = DocListItemBinding.inflate(LayoutInflater.from(screen)).img;
        thumbnail.setImageBitmap(picture);
        // Cut to fit a 48 by 56 box, the picture scales by max(48/200, 56/100) = 0.56 to 112 by 56
        // and is shifted left by 32, so view column 6 shows source column (6 + 32) / 0.56, about
        // 68, which is blue; squeezed to 48 wide, column 6 would show source column 25, inside the
        // red strip.
        thumbnail.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        thumbnail.layout(0, 0, 48, 56);
        Bitmap shown = Bitmap.createBitmap(48, 56, Bitmap.Config.ARGB_8888);
        thumbnail.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(6, 28));
    }

    @Test
    public void moveScreenPutsADocumentIntoAFolder() throws Exception {
        AppDriver d = Legacy.emptied();
        int work = Legacy.folder(d, "Work");
        int alpha = Legacy.doc(d, "Alpha", 4, 0);
        Legacy.docList(d);
        d.waitUntil(() -> titles(d, R.id.recycle).size() == 2, 20_000);
        listMode(d);

        more(d, "Alpha");
        d.tap(R.id.move);
        // follow() must find a started activity (the move screen) and switch the driver to it; the
        // move screen then lists the folder first and the document itself.
        assertTrue(d.follow());
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Work", "Alpha")), 20_000);
        // The document being moved appears in the list but its row is disabled, so only the folder
        // can be chosen as the target.
        assertFalse(row(d, R.id.recycle, "Alpha").isEnabled());
        d.tap(row(d, R.id.recycle, "Work"));
        d.tap(R.id.move);
        d.waitUntil(d.activity::isFinishing, 10_000);
        // Queries the folder's documents through TagMgr, using Legacy.call to wait for the
        // listener, and expects the moved document's id to be the first one.
        JobItemEntity moved = Legacy.<List<JobItemEntity>>call(d, l -> TagMgr.getInstance().getJobFromTag(1, 10, work, l)).get(0);
        assertEquals(alpha, moved.id);
    }

    @Test
    public void itemSheetDeletesAFolderAndADocument() throws Exception {
        AppDriver d = Legacy.emptied();
        Legacy.folder(d, "Work");
        Legacy.doc(d, "Alpha", 4, 0);
        Legacy.docList(d);
        d.waitUntil(() -> titles(d, R.id.recycle).size() == 2, 20_000);
        listMode(d);

        more(d, "Work");
        // A folder's item sheet has no move entry; delete followed by the determine confirmation
        // removes the folder.
        assertTrue(d.find(R.id.move) == null);
        d.tap(R.id.delete);
        d.tap(R.id.determine);
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Alpha")), 10_000);
        more(d, "Alpha");
        d.tap(R.id.delete);
        d.tap(R.id.determine);
        d.waitUntil(() -> titles(d, R.id.recycle).isEmpty(), 10_000);
        // Both deletions must reach storage: the folder's name is gone from tags.json and the
        // document's from jobs.json.
        assertFalse(Legacy.mine("tags.json").contains("\"Work\""));
        assertFalse(Legacy.mine("jobs.json").contains("\"Alpha\""));
    }

    @Test
    public void folderScreenListsSearchesSortsAndDeletes() throws Exception {
        AppDriver d = Legacy.emptied();
        int work = Legacy.folder(d, "Work");
        // Both documents are created inside the Work folder by passing its id, so the main list
        // shows only the folder and tapping it opens the folder screen.
        Legacy.doc(d, "Alpha", 4, work);
        Legacy.doc(d, "Zeta", 4, work);
        Legacy.docList(d);
        d.waitUntil(() -> titles(d, R.id.recycle).contains("Work"), 20_000);
        d.tap(row(d, R.id.recycle, "Work"));
        assertTrue(d.follow());
        d.waitUntil(() -> titles(d, R.id.recycle).size() == 2, 20_000);
        // d.text requires the folder's name to be shown on the folder screen.
        d.text("Work");

        d.tap(R.id.sort);
        settle();
        d.tap(R.id.timeSort);
        d.tap(R.id.sort);
        settle();
        d.tap(R.id.search_normal);
        settle();
        // The folder screen searches through R.id.search and filters its own list in place,
        // leaving Zeta alone for "Ze"; tapping search_normal again ends the search.
        d.type(R.id.search, "Ze");
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Zeta")), 10_000);
        d.tap(R.id.search_normal);
        settle();
        // the time order is the folder's own again after a search
        d.tap(R.id.sort);
        settle();
        d.tap(R.id.nameSort);
        // Name sort is chosen before time sort so that the time tap is a real change; Zeta, made
        // after Alpha, must then come first.
        d.tap(R.id.timeSort);
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Zeta", "Alpha")), 5_000);
        d.tap(R.id.sort);
        settle();

        // tick puts the list into selection mode, so tapping the Alpha row selects it for the
        // delete button instead of opening it.
        d.tap(R.id.tick);
        settle();
        d.tap(row(d, R.id.recycle, "Alpha"));
        d.tap(R.id.delete);
        d.tap(R.id.determine);
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Zeta")), 10_000);
        assertFalse(Legacy.mine("jobs.json").contains("\"Alpha\""));
    }

    @Test
    public void manageScreenFiltersByTypeSearchesAndDeletesAll() throws Exception {
        AppDriver d = Legacy.emptied();
        Legacy.doc(d, "Alpha", 4, 0);
        // The third argument of Legacy.doc sets the document type: the type-3 document is the one
        // left under the lb_excel_restore filter below.
        Legacy.doc(d, "Sheet", 3, 0);
        d.start(Legacy.screen("DocListManageActivity"));
        d.waitUntil(() -> titles(d, R.id.recycle).size() == 2, 20_000);

        // The filter labels are found by text and their parent view is tapped, since the tap goes
        // to the label's container.
        d.tap((View) d.text(d.activity.getString(R.string.lb_excel_restore)).getParent());
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Sheet")), 10_000);
        d.tap((View) d.text(d.activity.getString(R.string.btn_all)).getParent());
        d.type(R.id.search_edit, "Alp");
        d.waitUntil(() -> titles(d, R.id.recycle).equals(Arrays.asList("Alpha")), 10_000);
        // Clearing the search text brings both documents back.
        d.type(R.id.search_edit, "");
        d.waitUntil(() -> titles(d, R.id.recycle).size() == 2, 10_000);

        d.tap(R.id.edit);
        // Edit mode, select all, delete and confirm must empty the list and remove the documents
        // from jobs.json.
        d.tap(R.id.select_all);
        d.tap(R.id.delete);
        d.tap(R.id.determine);
        d.waitUntil(() -> titles(d, R.id.recycle).isEmpty(), 10_000);
        assertFalse(Legacy.mine("jobs.json").contains("\"Sheet\""));
    }

    /** tapping move at once, before the folders have shown, closes the screen as with no folder picked */
    @Test
    public void moveScreenTappedBeforeTheFoldersShow() throws Exception {
        AppDriver d = Legacy.emptied();
        Legacy.folder(d, "Work");
        int alpha = Legacy.doc(d, "Alpha", 4, 0);
        // The move screen takes the documents to move as a JSON array of objects with an id under
        // the "list" extra, here just the one document.
        d.start(Legacy.screen("MoveActivity").putExtra("list", "[{\"id\":" + alpha + "}]"));
        // move is tapped straight away, before the folder list has loaded, and the screen must
        // still finish.
        d.tap(R.id.move);
        d.waitUntil(d.activity::isFinishing, 10_000);
    }

    /** more folders than one page: every page stays, and each folder shows its own pictures */
    @Test
    public void docListKeepsEveryFolderPageWithItsOwnPictures() throws Exception {
        AppDriver d = Legacy.emptied();
        // Folders Folder10 to Folder21, twelve in all, each holding one document named with the
        // same number, such as Doc15 inside Folder15.
        for (int i = 10; i < 22; i++) {
            Legacy.doc(d, "Doc" + i, 4, Legacy.folder(d, "Folder" + i));
        }
        Legacy.docList(d);
        DocListViewModel model = new ViewModelProvider((FragmentActivity) d.activity).get(DocListViewModel.class);
        // Polls the view model itself, not the rows, until both the combined folder and document
        // list and the picture URL list hold twelve entries.
        d.waitUntil(() -> model.getTagAndJobListData().getValue() != null && model.getTagAndJobListData().getValue().size() == 12
                && model.getJobImgUrls().size() == 12, 20_000);
        List<JobItemEntity> list = model.getTagAndJobListData().getValue();
        for (int i = 0; i < 12; i++) {
            DocListViewModel.JobImgUrl urls = model.getJobImgUrls().get(i);
            // Each picture entry must belong to the list entry at the same index, so pictures are
            // not shifted between folders.
            assertEquals(list.get(i).id, urls.jobItemEntity.id);
            // A folder's first picture URL ends in its document's name: for Folder15 the expected
            // last segment is Doc15.jpg.
            assertEquals("http://127.0.0.1:9/" + list.get(i).title.replace("Folder", "Doc") + ".jpg", urls.imgUrls[0]);
        }
    }
}
