/*
 * Shows the captured pictures from OCRLibs.getList() in a horizontal RecyclerView that snaps one
 * page at a time, with a page counter and controls to rotate, delete and crop. currentIndex tracks
 * the page on screen: the scroll listener sets it, updatePageTxt shows it, and delete resets it to
 * the first page. Cropping or tapping an item launches PicEditActivity through ResultContract,
 * which first stores the picture in OCRLibs.currentPicData. A successful result pushes that same
 * object back into the adapter. Next and previous hand off to OCRLibs to finish or cancel the
 * capture task.
 */
package com.priratra.ocr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priratra.globallibs.base.BaseActivity;
import com.priratra.ocr.gallery.GalleryAdapter;
import com.priratra.ocr.gallery.GalleryPagerSnapHelper;
import com.priratra.ocr.model.PicModel;

public class PicListActivity extends BaseActivity {

    private RecyclerView recyclerView1;

    LinearLayoutManager layoutmgr;
    GalleryPagerSnapHelper snaphepler;

    GalleryAdapter adapter;
    View btn_rotate_left, btn_rotate_right, btn_crop, btn_go_next, btn_go_prev;

    TextView text_pageview;
    Button btn_delcurrent;
    /**
     * Zero-based position of the page on screen; updatePageTxt shows it one-based.
     */
    private int currentIndex = 0;


    ImageButton btn_leftarrow, btn_rightarrow;
    /**
     * Registered as a field initializer, before onCreate, because AndroidX requires result
     * launchers to be registered before the activity starts. The callback is empty because
     * parseResult already refreshes the adapter.
     */
    ActivityResultLauncher<PicModel> launcher = registerForActivityResult(new ResultContract(), b -> {
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_list);
        initStatusBar(true, findViewById(R.id.statusBar));
        OCRLibs.piclistActivity = this;

        recyclerView1 = findViewById(R.id.recyclerView1);
        layoutmgr = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(layoutmgr);
        adapter = new GalleryAdapter(OCRLibs.getList(), this);
        adapter.setOnItemClickLitener((view, picdata) -> jump2editor(picdata));
        recyclerView1.setAdapter(adapter);
        // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so any
        // existing one is cleared first.
        recyclerView1.setOnFlingListener(null);
        snaphepler = new GalleryPagerSnapHelper();
        snaphepler.attachToRecyclerView(recyclerView1);

        btn_rotate_left = findViewById(R.id.button_leftrotation);
        btn_rotate_right = findViewById(R.id.button_rightrotation);
        btn_crop = findViewById(R.id.button_gocrop);
        btn_go_next = findViewById(R.id.button_go_next);
        text_pageview = findViewById(R.id.pagetextView);

        btn_go_prev = findViewById(R.id.button_go_prev);
        btn_delcurrent = findViewById(R.id.button_delcurrent);


        //left and right arrow
        btn_leftarrow = findViewById(R.id.button_leftarrow);
        btn_rightarrow = findViewById(R.id.button_rightarrow);
        btn_rotate_left.setOnClickListener(v -> setRotation(-90));
        btn_rotate_right.setOnClickListener(v -> setRotation(90));
        btn_crop.setOnClickListener(v -> goCrop());

        btn_go_next.setOnClickListener(v -> {
            OCRLibs.finishCaptureTask();
        });

        btn_go_prev.setOnClickListener(v -> {
            OCRLibs.cancelCaptureTask();
        });
        btn_delcurrent.setOnClickListener(v -> {
            delCurrentPic();
        });

        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The last visible position counts as the current page. It is -1
                // (RecyclerView.NO_POSITION) while nothing is laid out, and that case is skipped.
                int currIndex = layoutmgr.findLastVisibleItemPosition();
                if (currIndex < 0) {
                    return;
                }
                // Only a change of page rewrites the counter. For example, swiping from the first
                // to the second of three pictures sets currentIndex to 1 and shows 2/3.
                if (currIndex == currentIndex) {
                    return;
                }
                currentIndex = currIndex;
                updatePageTxt();
            }
        });

        updatePageTxt();
    }

    void delCurrentPic() {
        adapter.removePic(currentIndex);
        // After a removal the list jumps back to the first picture instead of trying to stay on a
        // neighbouring page.
        currentIndex = 0;

        recyclerView1.scrollToPosition(0);
        updatePageTxt();
    }

    void updatePageTxt() {
        int totalPage = adapter.getItemCount();
        // One-based page over the adapter's item count; currentIndex 0 with 3 items gives 1/3.
        text_pageview.setText((currentIndex + 1) + "/" + totalPage);
    }

    void goCrop() {
        // Uses the layout manager's position, not currentIndex, and reads the picture from
        // OCRLibs.getList(), the same list given to the adapter.
        int pos = layoutmgr.findLastVisibleItemPosition();
        if (pos < 0) {
            return;
        }
        jump2editor(OCRLibs.getList().get(pos));
    }

    void setRotation(int angle) {
        int pos = layoutmgr.findLastVisibleItemPosition();
        adapter.rotatePic(angle, pos);
    }

    void jump2editor(PicModel picdata) {
        launcher.launch(picdata);
    }

    class ResultContract extends ActivityResultContract<PicModel, Boolean> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, PicModel picdata) {
            Intent intent = new Intent(PicListActivity.this, PicEditActivity.class);
            // Side effect that PicEditActivity depends on: it reads currentPicData in onCreate, so
            // the value must be set here before the intent is launched.
            OCRLibs.currentPicData = picdata;
            return intent;
        }

        @Override
        public Boolean parseResult(int resultCode, @Nullable Intent intent) {
            // resultCode is not checked. A finish without setResult, such as close or back on the
            // edit screen, delivers no intent and counts as failure.
            if (intent == null) {
                return false;
            }
            boolean isSuccess = intent.getBooleanExtra("issuccess", false);
            if (isSuccess) {
                // This is the object PicEditActivity updated with the cropped bitmap through
                // updateBmp.
                adapter.updatePic(OCRLibs.currentPicData);
            }
            return isSuccess;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OCRLibs.cancelCaptureTask();
    }
}
