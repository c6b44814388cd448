/*
 * Binds the camera screen's 37 views to public final fields over a LinearLayout root; they include
 * a CameraX PreviewView, a ViewPager2, a RecyclerView and a MyHorizontalScrollView. inflate builds
 * the tree from R.layout.activity_camera, attaches it to a parent on request and calls bind. bind
 * assigns each ID to id before finding it, in the same order as the fields, and jumps to one
 * shared throw on the first null. Callers therefore get either a complete binding or a
 * NullPointerException naming that ID.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.velritec.txtextract.R;
import com.velritec.txtextract.view.MyHorizontalScrollView;

public final class ActivityCameraBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; every other field is public and final, so callers
     * reach views directly but cannot swap them.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bankNum;

    @NonNull
    public final TextView batch;

    /**
     * Must be an ImageButton or a subclass in the layout; a plain ImageView here fails the cast in
     * bind.
     */
    @NonNull
    public final ImageButton btnCapture;

    @NonNull
    public final FrameLayout close;

    @NonNull
    public final TextView docFun;

    @NonNull
    public final TextView excelFun;

    /**
     * Typed as View, so whatever widget carries this ID passes the lookup.
     */
    @NonNull
    public final View greyLine;

    @NonNull
    public final LinearLayout groupFun;

    /**
     * Custom scroll view type; the layout must declare this class or a subclass for bind to
     * succeed.
     */
    @NonNull
    public final MyHorizontalScrollView hsv;

    @NonNull
    public final LinearLayout hsvId;

    /**
     * Holds the androidx RecyclerView class, so the layout must use that widget, not another list
     * view.
     */
    @NonNull
    public final RecyclerView hsvIdRecycle;

    @NonNull
    public final ImageView idCardBack;

    @NonNull
    public final ImageView idCardFront;

    @NonNull
    public final LinearLayout idPage;

    @NonNull
    public final LinearLayout idPageGoogle;

    @NonNull
    public final FrameLayout idScanBorder;

    @NonNull
    public final ImageView idScanImg;

    @NonNull
    public final FrameLayout idScanPage;

    @NonNull
    public final TextView idScanTxt;

    @NonNull
    public final TextView idTip;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView imgNumTip;

    @NonNull
    public final TextView imgSize;

    @NonNull
    public final TextView justNow;

    @NonNull
    public final TextView justNowGoogle;

    /**
     * The layout must place a ViewPager2 at this ID for the cast in bind to pass.
     */
    @NonNull
    public final ViewPager2 myFragment;

    @NonNull
    public final TextView paperFun;

    @NonNull
    public final ImageButton picture;

    /**
     * Must be a PreviewView from androidx.camera.view in the layout.
     */
    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final FrameLayout quit;

    @NonNull
    public final TextView select1;

    @NonNull
    public final TextView select2;

    @NonNull
    public final TextView select3;

    @NonNull
    public final TextView simple;

    @NonNull
    public final LinearLayout singleBatch;

    @NonNull
    public final TextView textFun;

    @NonNull
    public final TextView writeFun;

    /**
     * Takes 37 views after the root, with long runs of the same type such as select1 to select3.
     * Arguments are matched by position only, so a reordering that keeps types lined up compiles
     * and silently misassigns views.
     */
    private ActivityCameraBinding(@NonNull LinearLayout rootView, @NonNull ImageView bankNum,
                                  @NonNull TextView batch, @NonNull ImageButton btnCapture, @NonNull FrameLayout close,
                                  @NonNull TextView docFun, @NonNull TextView excelFun, @NonNull View greyLine,
                                  @NonNull LinearLayout groupFun, @NonNull MyHorizontalScrollView hsv,
                                  @NonNull LinearLayout hsvId, @NonNull RecyclerView hsvIdRecycle,
                                  @NonNull ImageView idCardBack, @NonNull ImageView idCardFront,
                                  @NonNull LinearLayout idPage, @NonNull LinearLayout idPageGoogle,
                                  @NonNull FrameLayout idScanBorder, @NonNull ImageView idScanImg,
                                  @NonNull FrameLayout idScanPage, @NonNull TextView idScanTxt,
                                  @NonNull TextView idTip, @NonNull ImageView img, @NonNull TextView imgNumTip,
                                  @NonNull TextView imgSize, @NonNull TextView justNow,
                                  @NonNull TextView justNowGoogle, @NonNull ViewPager2 myFragment,
                                  @NonNull TextView paperFun, @NonNull ImageButton picture,
                                  @NonNull PreviewView previewView, @NonNull FrameLayout quit,
                                  @NonNull TextView select1, @NonNull TextView select2, @NonNull TextView select3,
                                  @NonNull TextView simple, @NonNull LinearLayout singleBatch,
                                  @NonNull TextView textFun, @NonNull TextView writeFun) {
        // Each assignment only stores a reference; no view is checked or changed here, since bind
        // has already rejected nulls.
        this.rootView = rootView;
        this.bankNum = bankNum;
        this.batch = batch;
        this.btnCapture = btnCapture;
        this.close = close;
        this.docFun = docFun;
        this.excelFun = excelFun;
        this.greyLine = greyLine;
        this.groupFun = groupFun;
        this.hsv = hsv;
        this.hsvId = hsvId;
        this.hsvIdRecycle = hsvIdRecycle;
        this.idCardBack = idCardBack;
        this.idCardFront = idCardFront;
        this.idPage = idPage;
        this.idPageGoogle = idPageGoogle;
        this.idScanBorder = idScanBorder;
        this.idScanImg = idScanImg;
        this.idScanPage = idScanPage;
        this.idScanTxt = idScanTxt;
        this.idTip = idTip;
        this.img = img;
        this.imgNumTip = imgNumTip;
        this.imgSize = imgSize;
        this.justNow = justNow;
        this.justNowGoogle = justNowGoogle;
        this.myFragment = myFragment;
        this.paperFun = paperFun;
        this.picture = picture;
        this.previewView = previewView;
        this.quit = quit;
        this.select1 = select1;
        this.select2 = select2;
        this.select3 = select3;
        this.simple = simple;
        this.singleBatch = singleBatch;
        this.textFun = textFun;
        this.writeFun = writeFun;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrowed to LinearLayout from the View that ViewBinding declares.
        return rootView;
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so nothing is attached and the root's XML layout params are
        // ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as this layout's root, which
        // bind needs for its LinearLayout cast.
        View root = inflater.inflate(R.layout.activity_camera, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCameraBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Every failure below leaves this labeled block early; once all 37 lookups succeed the
        // block ends in a return, so the throw is never reached.
        missingId:
        {
            // id is set before every lookup so that, on a break, it names the view that was not
            // found.
            id = R.id.bank_num;
            ImageView bankNum = rootView.findViewById(id);
            if (bankNum == null) {
                break missingId;
            }

            id = R.id.batch;
            TextView batch = rootView.findViewById(id);
            if (batch == null) {
                break missingId;
            }

            id = R.id.btnCapture;
            // An ImageView that is not an ImageButton would throw ClassCastException here, not the
            // missing-view exception.
            ImageButton btnCapture = rootView.findViewById(id);
            if (btnCapture == null) {
                break missingId;
            }

            id = R.id.close;
            FrameLayout close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.doc_fun;
            TextView docFun = rootView.findViewById(id);
            if (docFun == null) {
                break missingId;
            }

            id = R.id.excel_fun;
            TextView excelFun = rootView.findViewById(id);
            if (excelFun == null) {
                break missingId;
            }

            id = R.id.grey_line;
            // No cast is needed for a plain View, so only absence can fail this step.
            View greyLine = rootView.findViewById(id);
            if (greyLine == null) {
                break missingId;
            }

            id = R.id.group_fun;
            LinearLayout groupFun = rootView.findViewById(id);
            if (groupFun == null) {
                break missingId;
            }

            id = R.id.hsv;
            // Resolves to the custom scroll view class; a standard HorizontalScrollView at this ID
            // would fail the cast.
            MyHorizontalScrollView hsv = rootView.findViewById(id);
            if (hsv == null) {
                break missingId;
            }

            id = R.id.hsv_id;
            LinearLayout hsvId = rootView.findViewById(id);
            if (hsvId == null) {
                break missingId;
            }

            id = R.id.hsv_id_recycle;
            // Only the view is found here; nothing in bind configures the list.
            RecyclerView hsvIdRecycle = rootView.findViewById(id);
            if (hsvIdRecycle == null) {
                break missingId;
            }

            id = R.id.id_card_back;
            ImageView idCardBack = rootView.findViewById(id);
            if (idCardBack == null) {
                break missingId;
            }

            id = R.id.id_card_front;
            ImageView idCardFront = rootView.findViewById(id);
            if (idCardFront == null) {
                break missingId;
            }

            // id_page and id_page_google are separate LinearLayouts, and both must exist for the
            // binding to build.
            id = R.id.id_page;
            LinearLayout idPage = rootView.findViewById(id);
            if (idPage == null) {
                break missingId;
            }

            id = R.id.id_page_google;
            LinearLayout idPageGoogle = rootView.findViewById(id);
            if (idPageGoogle == null) {
                break missingId;
            }

            id = R.id.id_scan_border;
            FrameLayout idScanBorder = rootView.findViewById(id);
            if (idScanBorder == null) {
                break missingId;
            }

            id = R.id.id_scan_img;
            ImageView idScanImg = rootView.findViewById(id);
            if (idScanImg == null) {
                break missingId;
            }

            id = R.id.id_scan_page;
            FrameLayout idScanPage = rootView.findViewById(id);
            if (idScanPage == null) {
                break missingId;
            }

            id = R.id.id_scan_txt;
            TextView idScanTxt = rootView.findViewById(id);
            if (idScanTxt == null) {
                break missingId;
            }

            id = R.id.id_tip;
            TextView idTip = rootView.findViewById(id);
            if (idTip == null) {
                break missingId;
            }

            // img is an ImageView, while img_num_tip and img_size that follow are TextViews; each
            // class is enforced by its cast.
            id = R.id.img;
            ImageView img = rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }

            id = R.id.img_num_tip;
            TextView imgNumTip = rootView.findViewById(id);
            if (imgNumTip == null) {
                break missingId;
            }

            id = R.id.img_size;
            TextView imgSize = rootView.findViewById(id);
            if (imgSize == null) {
                break missingId;
            }

            id = R.id.just_now;
            TextView justNow = rootView.findViewById(id);
            if (justNow == null) {
                break missingId;
            }

            // just_now and just_now_google are both required too, so a layout holding only one of
            // them cannot be bound.
            id = R.id.just_now_google;
            TextView justNowGoogle = rootView.findViewById(id);
            if (justNowGoogle == null) {
                break missingId;
            }

            id = R.id.my_fragment;
            // Looked up like any other view; the pager's adapter and pages are not touched by
            // bind.
            ViewPager2 myFragment = rootView.findViewById(id);
            if (myFragment == null) {
                break missingId;
            }

            id = R.id.paper_fun;
            TextView paperFun = rootView.findViewById(id);
            if (paperFun == null) {
                break missingId;
            }

            id = R.id.picture;
            ImageButton picture = rootView.findViewById(id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.previewView;
            // The preview view is only located; no camera use case is bound to it here.
            PreviewView previewView = rootView.findViewById(id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.quit;
            FrameLayout quit = rootView.findViewById(id);
            if (quit == null) {
                break missingId;
            }

            // The three select views are all TextViews, so mixing up their IDs would still pass
            // every check.
            id = R.id.select_1;
            TextView select1 = rootView.findViewById(id);
            if (select1 == null) {
                break missingId;
            }

            id = R.id.select_2;
            TextView select2 = rootView.findViewById(id);
            if (select2 == null) {
                break missingId;
            }

            id = R.id.select_3;
            TextView select3 = rootView.findViewById(id);
            if (select3 == null) {
                break missingId;
            }

            id = R.id.simple;
            TextView simple = rootView.findViewById(id);
            if (simple == null) {
                break missingId;
            }

            // single_batch is a LinearLayout container; its children are not bound individually
            // unless they are among these IDs.
            id = R.id.single_batch;
            LinearLayout singleBatch = rootView.findViewById(id);
            if (singleBatch == null) {
                break missingId;
            }

            id = R.id.text_fun;
            TextView textFun = rootView.findViewById(id);
            if (textFun == null) {
                break missingId;
            }

            // Last lookup; its success leads straight to the constructor call.
            id = R.id.write_fun;
            TextView writeFun = rootView.findViewById(id);
            if (writeFun == null) {
                break missingId;
            }

            // Reached only when all 37 lookups found a view; the arguments follow the
            // constructor's order exactly.
            return new ActivityCameraBinding((LinearLayout) rootView, bankNum, batch, btnCapture, close,
                    docFun, excelFun, greyLine, groupFun, hsv, hsvId, hsvIdRecycle, idCardBack,
                    idCardFront, idPage, idPageGoogle, idScanBorder, idScanImg, idScanPage, idScanTxt,
                    idTip, img, imgNumTip, imgSize, justNow, justNowGoogle, myFragment, paperFun, picture,
                    previewView, quit, select1, select2, select3, simple, singleBatch, textFun, writeFun);
        }
        // When several views are absent, only the first in the sequence above is named, so fixing
        // it may expose the next.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException whose message ends with the resource name from
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
