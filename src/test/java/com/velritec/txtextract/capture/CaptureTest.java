/*
 * Drives the camera screen from the home button and checks what each capture mode sets in the
 * activity-scoped NewDocViewModel: its type, the page limit in maxSize and the working set in
 * imgInfoList. It also checks the tip and guide texts and where navigation leads. Pictures enter
 * through album, which taps the album button, checks the PictureSelector activity it starts and
 * returns that picker's SelectorConfig. They then pass through pick, which consumes that started
 * intent and calls the config's result listener with LocalMedia built from files made by picture.
 * VIP cases start from vip, which has the backend mark the user's order paid and waits until the
 * activity's MainState reports VIP.
 */
package com.velritec.txtextract.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.priratra.globallibs.business.MainMgr;
import com.velritec.txtextract.AppDriver;
import com.velritec.txtextract.Backend;
import com.velritec.txtextract.R;
import com.velritec.txtextract.data.NewDocViewModel;
import com.velritec.txtextract.data.OcrViewModel;
import com.velritec.txtextract.data.bean.ImgInfoBean;
import com.velritec.txtextract.ui.activity.BaseMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Capture modes and their tips, try an example, gallery pictures, ID scan kinds, adding photos; and the rules
 * they rest on. The camera device is absent here, so pictures come in through the album pick, whose result the test
 * hands to PictureSelector's callback as the picker would. The picture list / edit screens are not this job's: the
 * tests stop at the navigation to them.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void modeShowsItsTipAndDontShowAgainIsKept() {
        // The default mode shows its tip on entry. Doc restore (type 2) shows a different tip
        // picture, and tapping notTip there removes the tip view.
        AppDriver d = toCamera(AppDriver.startToHome());
        assertTrue(d.view(R.id.tipView).isShown());
        assertEquals(R.drawable.ocr1, tipPicture(d));
        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_doc_restore)));
        assertEquals(2, docs(d).type);
        assertEquals(R.drawable.image2word1, tipPicture(d));
        d.tap(R.id.notTip);
        assertNull(d.find(R.id.tipView));

        // After leaving and coming back, the default mode's tip shows again but doc restore's does
        // not, so the refusal is kept per mode and survives re-entering the screen.
        d.tap(R.id.back);
        toCamera(d);
        assertEquals(R.drawable.ocr1, tipPicture(d));
        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_doc_restore)));
        assertEquals(2, docs(d).type);
        assertNull(d.find(R.id.tipView));
    }

    @Test
    public void tryAnExampleReachesThePictureList() {
        AppDriver d = toCamera(AppDriver.startToHome());
        d.tap(R.id.example);
        assertEquals(R.id.pictureList, d.nav().getCurrentDestination().getId());
        assertEquals(2, d.nav().getCurrentBackStackEntry().getArguments().getInt("example_type"));
    }

    /**
     * On the ID scan tip the user taps "try an example": the edit screen pages through the two example cards, front
     * then back. The edit screen is instrumented so its clock is Robolectric's, which stands still as on a fast phone.
     */
    @Test
    @Config(instrumentedPackages = "com.velritec.txtextract.ui.fragment.EditFragment")
    public void idScanExampleShowsTwoDifferentCards() throws Exception {
        AppDriver d = toCamera(AppDriver.startToHome());
        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_id_scan)));
        d.tap(R.id.example);
        assertEquals(R.id.editFragment, d.nav().getCurrentDestination().getId());
        // Both pages must equal the bundled example drawables byte for byte and in order:
        // id_example1 first, id_example2 second.
        List<ImgInfoBean> pages = docs(d).imgInfoList;
        assertEquals(2, pages.size());
        assertArrayEquals("first page", bundled(R.drawable.id_example1), Files.readAllBytes(Paths.get(pages.get(0).getUri().getPath())));
        assertArrayEquals("second page", bundled(R.drawable.id_example2), Files.readAllBytes(Paths.get(pages.get(1).getUri().getPath())));
    }

    @Test
    public void twoGalleryPicturesReachThePictureList() throws Exception {
        AppDriver d = toCamera(vip());
        // For a VIP user, batch raises the page limit to 9, and the picker then opens with the
        // same limit.
        d.tap(R.id.close);
        d.tap(R.id.batch);
        assertEquals(9, (int) docs(d).maxSize.getValue());
        // The two files differ in format and orientation: a 640x480 PNG and a 480x640 JPEG. pick
        // tags each with the MIME type its extension gives.
        File a = picture("a.png", 640, 480), b = picture("b.jpg", 480, 640);
        SelectorConfig picker = album(d);
        assertEquals(9, picker.maxSelectNum);
        pick(d, picker, a, b);
        assertEquals("2", ((TextView) d.view(R.id.img_size)).getText().toString());
        d.tap(R.id.imgs);
        assertEquals(R.id.pictureList, d.nav().getCurrentDestination().getId());
        // The working set keeps the picked order, a then b, as file URIs.
        assertEquals(List.of(Uri.fromFile(a), Uri.fromFile(b)), uris(docs(d).imgInfoList));
    }

    @Test
    public void idScanKindSetsPageCountAndGuide() throws Exception {
        AppDriver d = toCamera(AppDriver.startToHome());
        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_id_scan)));
        assertEquals(6, docs(d).type);
        d.tap(R.id.close);
        // Scrolling to position 4 and idling lets the RecyclerView lay that row out before its
        // text is looked up and tapped.
        RecyclerView kinds = (RecyclerView) d.view(R.id.paper_scan_recycler);
        kinds.scrollToPosition(4);
        d.idle();
        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_household_register)));
        // This kind takes two pages: maxSize becomes 2, and the counter starts at 0/2 with the
        // first guide text.
        assertEquals(2, (int) docs(d).maxSize.getValue());
        d.tap(R.id.do_it);
        assertEquals(d.activity.getString(R.string.msg_household_register_scan_tip1), guide(d));
        assertEquals("0/2", ((TextView) d.view(R.id.img_num_tip)).getText().toString());

        // Each pick adds one page. After the first, the guide moves to its second text and the
        // counter to 1/2. The second pick fills the limit and moves on to the edit screen.
        pick(d, album(d), picture("home.png", 800, 600));
        assertEquals(d.activity.getString(R.string.msg_household_register_scan_tip2), guide(d));
        assertEquals("1/2", ((TextView) d.view(R.id.img_num_tip)).getText().toString());
        pick(d, album(d), picture("personal.jpg", 800, 600));
        assertEquals(R.id.editFragment, d.nav().getCurrentDestination().getId());
        assertEquals(2, docs(d).imgInfoList.size());
    }

    @Test
    public void addMorePhotosAppendsToTheWorkingSet() throws Exception {
        AppDriver d = toCamera(vip());
        d.tap(R.id.close);
        d.tap(R.id.batch);
        File a = picture("a.png", 640, 480), b = picture("b.png", 640, 480);
        pick(d, album(d), a, b);
        d.tap(R.id.imgs);
        // the picture list's "add" (VIP) opens the add-photo screen once the pictures are enhanced
        OcrViewModel pictures = new ViewModelProvider((FragmentActivity) d.activity).get(OcrViewModel.class);
        // Waits up to 30 s until the OcrViewModel holds both pictures and none is still loading,
        // before the add button is tapped.
        d.waitUntil(() -> pictures.getPictureList().size() == 2 && pictures.getPictureList().stream().noneMatch(p -> p.isLoading()), 30_000);
        d.tap(R.id.add);
        assertEquals(R.id.addPhotoFragment, d.nav().getCurrentDestination().getId());
        d.tap(R.id.batch);
        SelectorConfig picker = album(d);
        // The add-photo picker limit is the batch limit less the pictures already held: 9 minus 2
        // gives 7.
        assertEquals(7, picker.maxSelectNum);
        File c = picture("c.jpg", 480, 640), e = picture("e.png", 480, 640);
        pick(d, picker, c, e);
        d.tap(R.id.imgs);
        assertEquals(R.id.pictureList, d.nav().getCurrentDestination().getId());
        // The new pictures are appended after the first two, so the order is a, b, c, e.
        assertEquals(List.of(Uri.fromFile(a), Uri.fromFile(b), Uri.fromFile(c), Uri.fromFile(e)), uris(docs(d).imgInfoList));
    }

    @Test
    public void batchIsForVipOnly() {
        AppDriver d = toCamera(AppDriver.startToHome());
        d.tap(R.id.close);
        d.tap(R.id.batch);
        // Without VIP, the batch tap goes to the VIP screen with requestKey CamearFragmentBatch,
        // and the page limit stays at 1.
        assertEquals(R.id.vipFragment, d.nav().getCurrentDestination().getId());
        assertEquals("CamearFragmentBatch", d.nav().getCurrentBackStackEntry().getArguments().getString("requestKey"));
        assertEquals(1, (int) docs(d).maxSize.getValue());
    }

    @Test
    public void picturesOver10000PxAreRefusedAndNoCameraIsSaid() throws Exception {
        AppDriver d = toCamera(AppDriver.startToHome());
        d.tap(R.id.close);
        // The Robolectric device has no camera, so the capture button only reports that, and the
        // album is the way pictures come in.
        d.tap(R.id.capture);
        assertEquals(d.activity.getString(com.priratra.langlibs.R.string.msg_no_camera), ShadowToast.getTextOfLatestToast());
        // A 10001 by 20 picture is one pixel wider than the 10000 the test name gives. It is
        // refused with a toast, nothing is added, and the camera screen stays.
        pick(d, album(d), picture("long.png", 10001, 20));
        assertEquals(d.activity.getString(com.priratra.langlibs.R.string.msg_doc_cannot_insert_img), ShadowToast.getTextOfLatestToast());
        assertTrue(docs(d).imgInfoList.isEmpty());
        assertEquals(R.id.cameraFragment, d.nav().getCurrentDestination().getId());
    }

    @Test
    public void workingSetIsLimitedPerMode() throws Exception {
        AppDriver d = toCamera(vip());
        d.tap(R.id.close);
        SelectorConfig single = album(d);
        // In the single mode the picker uses selection mode 1, and one picked picture goes
        // straight to the picture list.
        assertEquals(1, single.selectionMode);
        pick(d, single, picture("one.png", 300, 300));
        assertEquals(R.id.pictureList, d.nav().getCurrentDestination().getId());
        assertEquals(1, docs(d).imgInfoList.size());

        d.back();
        d.tap(R.id.close);
        d.tap(R.id.batch);
        pick(d, album(d), picture("p1.png", 300, 300), picture("p2.png", 300, 300), picture("p3.png", 300, 300));
        // Opening the picker again after three pictures offers 9 minus 3, so 6.
        assertEquals(6, album(d).maxSelectNum);
        // album only peeks at the picker intent it starts, so this takes that intent off the
        // queue; the next album call then peeks at its own intent, not this one.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        d.tap(d.text(d.activity.getString(com.priratra.langlibs.R.string.lb_id_scan)));
        // Switching to ID scan empties the working set built in batch mode.
        assertTrue(docs(d).imgInfoList.isEmpty());
        d.tap(R.id.close);
        d.tap(R.id.do_it);
        // After do_it the limit is one page in selection mode 1, and its one picture leads to the
        // crop screen instead of the edit screen.
        assertEquals(1, (int) docs(d).maxSize.getValue());
        SelectorConfig id = album(d);
        assertEquals(1, id.selectionMode);
        pick(d, id, picture("card.png", 300, 200));
        assertEquals(R.id.cropFragment, d.nav().getCurrentDestination().getId());
    }

    /** the home screen of a user whose VIP order the test marks paid in the stand-in */
    private static AppDriver vip() throws Exception {
        AppDriver d = AppDriver.startToHome();
        // The order is marked paid for the current uid, and requestUserInfo(null) then has the app
        // read the user info again.
        Backend.paidOrder(MainMgr.getInstance().getUserinfo().uid);
        // the payment monitor reads the user info again once the order is paid
        MainMgr.getInstance().requestUserInfo(null);
        BaseMainActivity.MainState state = new ViewModelProvider((FragmentActivity) d.activity).get(BaseMainActivity.MainState.class);
        // Waits up to 10 s for the activity's MainState.isVip to become TRUE; a null value counts
        // as not yet.
        d.waitUntil(() -> Boolean.TRUE.equals(state.isVip.getValue()), 10_000);
        return d;
    }

    /** home's camera button */
    static AppDriver toCamera(AppDriver d) {
        // CAMERA and READ_MEDIA_IMAGES are granted on the Robolectric application before the
        // button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        d.tap(R.id.btnCamera);
        d.waitUntil(() -> d.nav().getCurrentDestination().getId() == R.id.cameraFragment, 5000);
        return d;
    }

    /** taps the album button; the picker opens with the returned settings */
    private static SelectorConfig album(AppDriver d) {
        // the picker ignores an opening within 600 ms (of the system clock) of the one before
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        d.tap(R.id.select);
        // peek leaves the picker intent queued for pick to take off. resolveActivity confirms that
        // the manifest declares the picker activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        // The settings come from the SelectorProviders singleton, read right after the tap that
        // opened the picker.
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    /** the user picks these pictures in the picker and comes back to the app */
    private static void pick(AppDriver d, SelectorConfig picker, File... files) {
        // Takes off the queue the picker intent that album left there, so later peeks see only new
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            // Each LocalMedia carries the file URI string as its path and the file system path as
            // its real path. Any name not ending in .png is tagged image/jpeg.
            m.setPath(Uri.fromFile(f).toString());
            m.setRealPath(f.getPath());
            m.setMimeType(f.getName().endsWith(".png") ? "image/png" : "image/jpeg");
            result.add(m);
        }
        // Calls the listener set on the config directly, handing the app the picked list as the
        // picker's result; pauseResume then follows, as for a return from the picker activity.
        picker.onResultCallListener.onResult(result);
        d.pauseResume();
    }

    /** a picture file of this size, as a camera or another app leaves it on the device */
    private static File picture(String name, int w, int h) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Files go in the app's external files directory. A name ending in .png is written as PNG,
        // and any other name as JPEG.
        File f = new File(app.getExternalFilesDir(null), name);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // A rectangle of half the width and height is filled a quarter in from the left and top
        // edges. For 640x480 it is 320x240 starting at (160,120).
        img.getGraphics().fillRect(w / 4, h / 4, w / 2, h / 2);
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", f);
        return f;
    }

    /** the bytes of a picture that ships with the app */
    private static byte[] bundled(int id) throws Exception {
        // Reads the raw resource bytes, which the ID example test compares with the page files.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    static NewDocViewModel docs(AppDriver d) {
        // The model is scoped to the activity, so repeated calls for one activity return the same
        // instance.
        return new ViewModelProvider((FragmentActivity) d.activity).get(NewDocViewModel.class);
    }

    private static int tipPicture(AppDriver d) {
        // Robolectric's drawable shadow reports the resource id the background drawable was
        // created from, which the tests compare with R.drawable ids.
        return shadowOf(((ImageView) d.view(R.id.bg)).getDrawable()).getCreatedFromResId();
    }

    static String guide(AppDriver d) {
        return ((TextView) d.view(R.id.id_tip)).getText().toString();
    }

    private static List<Uri> uris(List<ImgInfoBean> list) {
        // Keeps the list order, so the working set can be compared with the picked files in
        // sequence.
        List<Uri> out = new ArrayList<>();
        for (ImgInfoBean b : list) {
            out.add(b.getUri());
        }
        return out;
    }
}
