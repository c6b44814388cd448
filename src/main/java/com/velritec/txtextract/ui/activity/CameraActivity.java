/*
 * Runs a camera screen that takes or picks images, passes them through the OCRLibs edit step and
 * sends the edited results to the job chosen by the selected tab. Tabs in groupFun, pages of
 * myFragment, jobTypes and isBatch are all indexed by position, which setChildView keeps in step.
 * Captured and picked images are collected in OCRLibs' shared picture list; the per-job free-use
 * counters in AppStorage are checked by checkFunction and spent by the submit methods. Tab 4
 * switches to an ID-scan mode, in which images pile up until img_max_num is reached. On Google
 * builds the capture buttons open a selection dialog, while on other builds they are made
 * unclickable instead.
 */
package com.velritec.txtextract.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.velritec.pdflibs.IdOcr;
import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.Constants;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.DocListAdapter;
import com.velritec.txtextract.adapter.IdGroupsAdapter;
import com.velritec.txtextract.databinding.ActivityCameraBinding;
import com.velritec.txtextract.mgr.ExtractMgr;
import com.velritec.txtextract.ui.fragment.dialogs.DocFunFragment;
import com.velritec.txtextract.ui.fragment.dialogs.ExcelFunFragment;
import com.velritec.txtextract.ui.fragment.dialogs.PaperFunFragment;
import com.velritec.txtextract.ui.fragment.dialogs.TextFunFragment;
import com.velritec.txtextract.ui.fragment.dialogs.ViewPagerAdapter;
import com.velritec.txtextract.ui.fragment.dialogs.WriteFunFragment;
import com.velritec.txtextract.utils.FunCheck;
import com.velritec.txtextract.utils.MyEvent;
import com.velritec.txtextract.view.MyGestureListener;
import com.velritec.txtextract.view.dialog.IdCardSelectDialog;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.permission.PermissionTool;
import com.priratra.globallibs.ui.dialog.H5Dialog;
import com.priratra.globallibs.ui.dialog.TipDialog;
import com.priratra.langlibs.StringFunc;
import com.priratra.ocr.OCRLibs;
import com.priratra.ocr.model.ResultModel;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Camera screen; onCreate must fill the ID lookup arrays before initIdGroups reads them.
 */
public class CameraActivity extends BaseActivity {
    private ActivityCameraBinding binding;
    Preview preview;
    ImageCapture mImageCapture;
    Camera camera;
    private ListenableFuture<ProcessCameraProvider> processCameraProvider;
    private int screenWidth;
    /**
     * Requested in onCreate; the camera is bound only from the grant callback.
     */
    final String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Index of the selected tab; it also indexes jobTypes, isBatch and the pages of myFragment.
     */
    int position = 0;
    /**
     * Maps tab position to the job type used by submitJob and checkFunction, e.g. position 2 gives
     * 41 (txtOcr) and position 4 gives 6 (idOcr).
     */
    int[] jobTypes = new int[]{3, 2, 41, 5, 6};
    //0:单面证件 1:身份证 2:银行卡 3:身份证银行卡组合 4:户口本 5:驾驶证 6:行驶证 7:房产证 8:学历毕业证 9:研究生毕业证 10:护照 11:营业执照 12:发票/票据
    String[] id_titles = new String[13];
    /**
     * Number of images that one ID scan of each type collects before editing starts; e.g. type 3
     * needs 3 shots.
     */
    int[] id_max_num = new int[13];
    /**
     * Step tips per ID type, indexed by type and then by images collected so far; only types 1, 3
     * and 4 fill more than the first step.
     */
    String[][] id_tip = new String[13][3];
    /**
     * Drawable resource shown in the scan frame for each ID type, in the same index order as
     * id_titles.
     */
    Integer[] id_ids = new Integer[13];
    /**
     * Overwritten by every setChildView call, so the opening tab decides its real value.
     */
    int jobType = 41;
    /**
     * Whether each tab is in batch mode; it is written only by setHasSimple.
     */
    boolean[] isBatch = new boolean[]{false, false, false, false, false};
    /**
     * Set by the SHOW_BATCH1 message and read by setSimpleBatch for tab 2.
     */
    private boolean isShowSimpleBatch1 = false;
    /**
     * Set by the SHOW_BATCH2 message and read by setSimpleBatch for tab 3.
     */
    private boolean isShowSimpleBatch2 = false;
    /**
     * Set by the SHOW_ID_PAGE message; until then the ID page and dialog stay hidden when
     * switching to tab 4.
     */
    private boolean isIdPage = false;
    /**
     * While true, each capture or pick is appended to the OCRLibs list instead of replacing it,
     * and counted in img_num.
     */
    private boolean isIdScan = false;
    /**
     * Target image count for the current ID scan; reaching it starts editing.
     */
    private int img_max_num = 0;
    /**
     * Images collected in the current ID scan; reset to 0 after editing starts or on quit.
     */
    private int img_num = 0;
    /**
     * The flags below come from the ID-type chosen in the adapter and decide which overlays
     * justNowOrQuit and the capture callbacks show.
     */
    private boolean isBank = false;
    private boolean isGreyDotLine = false;
    private boolean isIdCard = false;
    private boolean isCombination = false;
    private boolean isHouseholdRegister = false;
    /**
     * Stays true until the user changes tab by tap or swipe; setIsID uses it to keep the ID page
     * and dialog from opening during startup.
     */
    boolean isFirstIn = true;
    public static boolean isSelectSimplePicture, isTakeFilePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The old free-use counters start at their allowance the first time this screen opens.
        if (!AppStorage.getBoolean("funCheckIsInit")) {
            FunCheck.init();
        }
        // Filled in the index order given by the comment above id_titles; the adapter callback
        // passes these indexes back.
        id_titles[0] = getString(R.string.lb_single_side_only);
        id_titles[1] = getString(R.string.lb_id_card);
        id_titles[2] = getString(R.string.lb_bank_card);
        id_titles[3] = getString(R.string.lb_combination);
        id_titles[4] = getString(R.string.lb_household_register);
        id_titles[5] = getString(R.string.lb_driver_license);
        id_titles[6] = getString(R.string.lb_driving_license);
        id_titles[7] = getString(R.string.lb_property_ownership_certificate);
        id_titles[8] = getString(R.string.lb_diploma);
        id_titles[9] = getString(R.string.lb_graduate_degree_diploma);
        id_titles[10] = getString(R.string.lb_passport);
        id_titles[11] = getString(R.string.lb_business_license);
        id_titles[12] = getString(R.string.lb_invoice);
        id_max_num[0] = 1;
        id_max_num[1] = 2;
        id_max_num[2] = 1;
        id_max_num[3] = 3;
        id_max_num[4] = 2;
        id_max_num[5] = 1;
        id_max_num[6] = 1;
        id_max_num[7] = 1;
        id_max_num[8] = 1;
        id_max_num[9] = 1;
        id_max_num[10] = 1;
        id_max_num[11] = 1;
        id_max_num[12] = 1;
        id_tip[0][0] = getString(R.string.msg_single_side_only_tip1);
        id_tip[1][0] = getString(R.string.msg_id_card_scan_tip1);
        id_tip[1][1] = getString(R.string.msg_id_card_scan_tip2);
        id_tip[2][0] = getString(R.string.msg_bank_card_scan_tip1);
        id_tip[3][0] = getString(R.string.msg_combination_scan_tip1);
        id_tip[3][1] = getString(R.string.msg_combination_scan_tip2);
        id_tip[3][2] = getString(R.string.msg_combination_scan_tip3);
        id_tip[4][0] = getString(R.string.msg_household_register_scan_tip1);
        id_tip[4][1] = getString(R.string.msg_household_register_scan_tip2);
        id_tip[5][0] = getString(R.string.msg_driver_license_scan_tip1);
        id_tip[6][0] = getString(R.string.msg_driver_license_scan_tip2);
        id_tip[7][0] = StringFunc.getMsgScanTip(R.string.lb_property_ownership_certificate);
        id_tip[8][0] = StringFunc.getMsgScanTip(R.string.lb_diploma);
        id_tip[9][0] = StringFunc.getMsgScanTip(R.string.lb_graduate_degree_diploma);
        id_tip[10][0] = StringFunc.getMsgScanTip(R.string.lb_passport);
        id_tip[11][0] = StringFunc.getMsgScanTip(R.string.lb_business_license);
        id_tip[12][0] = StringFunc.getMsgScanTip(R.string.lb_invoice);
        id_ids[0] = R.mipmap.card_01;
        id_ids[1] = R.mipmap.card_02;
        id_ids[2] = R.mipmap.card_03;
        id_ids[3] = R.mipmap.card_09;
        id_ids[4] = R.mipmap.card_12;
        id_ids[5] = R.mipmap.card_10;
        id_ids[6] = R.mipmap.card_11;
        id_ids[7] = R.mipmap.card_04;
        id_ids[8] = R.mipmap.card_06;
        id_ids[9] = R.mipmap.card_13;
        id_ids[10] = R.mipmap.card_08;
        id_ids[11] = R.mipmap.card_07;
        id_ids[12] = R.mipmap.card_14;
        binding = ActivityCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Used by setChildView to center the selected tab.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The camera starts only after the permission callback, so mImageCapture stays null until
        // then.
        PermissionTool.request(this, permissions, granted -> initCamera());
        initStatusBar();
        initView();
        initIdGroups();
        initListener();
        initIdScanView();
        // Runs after initGroupFun's setChildView(0), so the screen opens on tab 2 with jobType 41;
        // posting it lets the tab views be laid out first, so the centering scroll uses real
        // positions.
        new Handler().postDelayed(() -> runOnUiThread(() -> setChildView(2)), 100);
        // Google builds pick the ID type through the select dialog instead of this list.
        if (AppUtil.isGoogle()) {
            binding.hsvIdRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * The three choices set the image count to 1, 2 or 3 and enter ID-scan mode through
     * checkSlide.
     */
    private void showSelectDialog() {
        IdCardSelectDialog.getInstance().show(this, new IdCardSelectDialog.SelectListener() {
            @Override
            public void select1() {
                checkSlide(1);
            }

            @Override
            public void select2() {
                checkSlide(2);
            }

            @Override
            public void select3() {
                checkSlide(3);
            }
        });
    }

    /**
     * value becomes the image target; e.g. select2 shows "0/2" when no image has been taken yet.
     */
    private void checkSlide(int value) {
        img_max_num = value;
        isIdScan = true;
        binding.imgNumTip.setText(img_num + "/" + value);
        justNowOrQuit(true);
    }

    /**
     * Starts on ID type 0 (single side, one image), sets up the privacy link text and wires the
     * type list and the scan and quit buttons.
     */
    private void initIdGroups() {
        binding.idScanImg.setImageDrawable(ContextCompat.getDrawable(CameraActivity.this, id_ids[0]));
        binding.idTip.setText(id_tip[0][0]);
        img_max_num = id_max_num[0];
        String firstString =  getString(R.string.lb_id_scan_txt_un_clickable);
        String lastString =  getString(R.string.lb_id_scan_txt_clickable);
        SpannableString spanStr = new SpannableString(firstString + lastString);

        // 创建ClickableSpan类的一个匿名内部类，并重写onClick()事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击后显示隐私政策
                    H5Dialog.getInstance().showPrivacy(CameraActivity.this);
            }
        };
        // The clickable range covers only the second string, from the end of firstString to the
        // end of the whole text.
        spanStr.setSpan(clickableSpan, firstString.length(), firstString.length() + lastString.length(), 1);
        // 创建一个UnderlineSpan并设置给这段文字
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the policy color instead of the default link color.
                ds.setColor(getResources().getColor(R.color.policy));
                ds.setUnderlineText(false);//没有下划线
            }
        };
        spanStr.setSpan(underlineSpan, firstString.length(), firstString.length() + lastString.length(), 1);
        binding.idScanTxt.setText(spanStr);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
        binding.idScanTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // Context.getColor(int) needs API 23; a transparent highlight keeps the tapped link from
        // being tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.idScanTxt.setHighlightColor(getColor(R.color.Alpha_0));
        }

        binding.hsvIdRecycle.setLayoutManager(new LinearLayoutManager(CameraActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // value is the index into the id_* arrays; e.g. value 3 sets isCombination and a target of
        // 3 images, while 5, 6 and 10 show the grey dotted line.
        binding.hsvIdRecycle.setAdapter(new IdGroupsAdapter(CameraActivity.this, id_titles, id_ids, value -> {
            isBank = value == 2;
            isIdCard = value == 1;
            isCombination = value == 3;
            isGreyDotLine = value == 5 || value == 6 || value == 10;
            isHouseholdRegister = value == 4;
            img_max_num = id_max_num[value];
            // Updates the scan image, first-step tip and the counter to match the new type.
            runOnUiThread(() -> {
                binding.idScanImg.setImageDrawable(ContextCompat.getDrawable(CameraActivity.this, id_ids[value]));
                binding.idTip.setText(id_tip[value][0]);
                binding.imgNumTip.setText(img_num + "/" + img_max_num);
            });
        }));
        // Enters ID-scan mode with the target of the currently selected type.
        binding.justNow.setOnClickListener(v -> {
            isIdScan = true;
            justNowOrQuit(true);
            binding.imgNumTip.setText(img_num + "/" + img_max_num);
        });
        // Asks for confirmation only when images were already collected, because quitting discards
        // them.
        binding.quit.setOnClickListener(v -> {
            if (img_num > 0) {
                TipDialog.getInstance();
                TipDialog.show(getString(R.string.SYS_HINT), getString(R.string.msg_quit_the_id_scan_tip), CameraActivity.this,
                        new IDialogListener() {
                            @Override
                            public void onOK() {
                                clearIdScanState();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                clearIdScanState();
            }
        });
    }

    /**
     * Drops collected pictures and the counter, then returns the UI to the tab strip.
     */
    private void clearIdScanState() {
        OCRLibs.clearPics();
        isIdScan = false;
        img_num = 0;
        binding.idCardBack.setVisibility(View.GONE);
        justNowOrQuit(false);
    }

    /**
     * Switches between the ID-scan capture UI (true) and the normal tab UI (false), showing each
     * overlay only while scanning and only for its matching ID type.
     */
    private void justNowOrQuit(boolean isJustNow) {
        // On Google builds the buttons open the select dialog outside a scan and capture or pick
        // during a scan; elsewhere they are simply enabled only during a scan.
        if (AppUtil.isGoogle()) {
            if (!isJustNow) {
                binding.btnCapture.setOnClickListener(view -> {
                    showSelectDialog();
                });
                binding.picture.setOnClickListener(view -> {
                    showSelectDialog();
                });
            } else {
                binding.btnCapture.setOnClickListener(view -> {
                    takeFilePhoto();
                });
                binding.picture.setOnClickListener(view -> {
                    selectPicture();
                });
            }
        } else {
            binding.btnCapture.setClickable(isJustNow);
            binding.picture.setClickable(isJustNow);
        }
        binding.hsv.setVisibility(isJustNow ? View.GONE : View.VISIBLE);
        binding.hsvId.setVisibility(isJustNow ? View.VISIBLE : View.GONE);
        binding.quit.setVisibility(isJustNow ? View.VISIBLE : View.GONE);
        binding.close.setVisibility(isJustNow ? View.GONE : View.VISIBLE);
        binding.idScanPage.setVisibility(isJustNow ? View.VISIBLE : View.GONE);
        binding.bankNum.setVisibility(isBank && isJustNow ? View.VISIBLE : View.GONE);
        binding.greyLine.setVisibility(isGreyDotLine && isJustNow ? View.VISIBLE : View.GONE);
        binding.idCardFront.setVisibility((isIdCard || isCombination) && isJustNow ? View.VISIBLE : View.GONE);
        if (!AppUtil.isGoogle()) {
            binding.idPage.setVisibility(isJustNow ? View.GONE : View.VISIBLE);
            binding.hsvIdRecycle.setVisibility(isJustNow ? View.GONE : View.VISIBLE);
        } else {
            // Leaving a scan on Google builds immediately reopens the type dialog.
            if (!isJustNow) {
                showSelectDialog();
            }
            binding.justNowGoogle.setVisibility(isJustNow ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An empty picture list means no batch is pending, so the count badge and thumbnail are
        // hidden.
        if (OCRLibs.getList().size() < 1) {
            clearView();
        }
        // A non-empty list here is a result parked before sending the user to the VIP screen;
        // submitJob empties it, so it is sent only once.
        if (resultModelList.size() > 0) {
            submitJob(resultModelList);
        }
    }

    private void initView() {
        // Page order must match the tab order and jobTypes: Excel 3, Doc 2, Text 41, Write 5,
        // Paper 6.
        List<Fragment> fraList = new ArrayList<>();
        ExcelFunFragment excelFunFragment = new ExcelFunFragment();
        DocFunFragment docFunFragment = new DocFunFragment();
        TextFunFragment textFunFragment = new TextFunFragment();
        WriteFunFragment writeFunFragment = new WriteFunFragment();
        PaperFunFragment paperFunFragment = new PaperFunFragment();
        fraList.add(excelFunFragment);
        fraList.add(docFunFragment);
        fraList.add(textFunFragment);
        fraList.add(writeFunFragment);
        fraList.add(paperFunFragment);
        // Swiping is off so pages change only through setChildView, keeping position, jobType and
        // the page in step.
        binding.myFragment.setUserInputEnabled(false);
        // Keeps all five pages alive when switching tabs.
        binding.myFragment.setOffscreenPageLimit(fraList.size());
        binding.myFragment.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fraList));
        binding.simple.setSelected(true);
        initGroupFun();
    }

    /**
     * Turns swipes on the tab strip into tab changes: a distance below 50 moves one tab forward,
     * above 50 one tab back, and exactly 50 does nothing.
     */
    private void initGroupFun() {
        GestureDetector gestureDetector = new GestureDetector(this, new MyGestureListener(distance -> {
            if (distance < 50) {
                isFirstIn = false;
                int min = position + 1;
                // On the last tab min passes the last child index, so the current tab is selected
                // again instead of moving past the end.
                if (min > binding.groupFun.getChildCount() - 1) {
                    setChildView(position);
                } else {
                    setChildView(position + 1);
                }
            } else if (distance > 50) {
                isFirstIn = false;
                // Math.max keeps the index at 0 when going back from the first tab.
                setChildView(Math.max(position - 1, 0));
            }
        }));
        binding.hsv.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            // Returning true consumes the touch, so the strip does not scroll by itself; it moves
            // only through smoothScrollTo.
            return true;
        });
        setChildView(0);
    }

    /**
     * Recolors the old tab before this.position is overwritten, then selects the new one, centers
     * it and applies its page, job type, batch mode and ID mode.
     */
    private void setChildView(int position) {
        ((TextView) binding.groupFun.getChildAt(this.position)).setTextColor(Color.WHITE);
        this.position = position;
        TextView next = (TextView) binding.groupFun.getChildAt(position);
        next.setTextColor(Color.parseColor("#9B7AFF"));
        // Centers the tab, e.g. left 700 and width 200 on a 1080 px screen give 800 - 540 = 260 px
        // scroll.
        int left = next.getLeft() + next.getMeasuredWidth() / 2;
        int scrollX = left - screenWidth / 2;
        binding.hsv.smoothScrollTo(scrollX, 0);
        // false switches pages without the slide animation.
        binding.myFragment.setCurrentItem(position, false);
        jobType = jobTypes[position];
        setSimpleBatch();
        // Tab 4 is the only ID-scan tab.
        setIsID(position == 4);
    }

    /**
     * On Google builds the ID tab turns on ID scanning directly and opens the dialog only after a
     * user tab change and the SHOW_ID_PAGE message; elsewhere it shows the type list and, after a
     * user tab change, the ID page.
     */
    private void setIsID(boolean isID) {
        if (AppUtil.isGoogle()) {
            isIdScan = isID;
            if (!isFirstIn && isID) {
                if (isIdPage) {
                    showSelectDialog();
                }
            }
        } else {
            binding.hsvIdRecycle.setVisibility(isID ? View.VISIBLE : View.GONE);
            if (!isFirstIn) {
                binding.idPage.setVisibility(isID && isIdPage ? View.VISIBLE : View.GONE);
            }
        }

        // Rewires the buttons: on the ID tab they open the type dialog, otherwise they capture or
        // pick; non-Google builds disable them on the ID tab until a scan starts.
        if (AppUtil.isGoogle()) {
            if (isID) {
                binding.btnCapture.setOnClickListener(view -> {
                    showSelectDialog();
                });
                binding.picture.setOnClickListener(view -> {
                    showSelectDialog();
                });
            } else {
                binding.btnCapture.setOnClickListener(view -> {
                    takeFilePhoto();
                });
                binding.picture.setOnClickListener(view -> {
                    selectPicture();
                });
            }
        } else {
            binding.btnCapture.setClickable(!isID);
            binding.picture.setClickable(!isID);
        }
    }

    private void setSimpleBatch() {
        // The single/batch switch appears only on tabs 2 and 3, and only after message MyEvent.SHOW_BATCH1 or
        // MyEvent.SHOW_BATCH2 has been received.
        if ((position == 2 && isShowSimpleBatch1) || (position == 3 && isShowSimpleBatch2)) {
            binding.singleBatch.setVisibility(View.VISIBLE);
        } else {
            binding.singleBatch.setVisibility(View.GONE);
        }
        // Reapplying the tab's mode also clears any pictures collected on the previous tab.
        setHasSimple(!isBatch[position]);
    }

    void initListener() {
        initGroupFunListener();
        // Default handlers; on Google builds they are replaced right away by the select dialog.
        binding.btnCapture.setOnClickListener(view -> takeFilePhoto());
        binding.picture.setOnClickListener(view -> selectPicture());
        if (AppUtil.isGoogle()) {
            binding.btnCapture.setOnClickListener(view -> {
                showSelectDialog();
            });
            binding.picture.setOnClickListener(view -> {
                showSelectDialog();
            });
        } else {
            // Non-Google builds keep the buttons disabled until setIsID or justNowOrQuit enables
            // them.
            binding.btnCapture.setClickable(false);
            binding.picture.setClickable(false);
        }

        binding.close.setOnClickListener(view -> finish());
        binding.simple.setOnClickListener(view -> setHasSimple(true));
        binding.batch.setOnClickListener(view -> setHasSimple(false));
        // In batch mode the thumbnail opens editing for every collected picture.
        binding.img.setOnClickListener(view -> toPicEdit());
        // Message MyEvent.SHOW_BATCH1 unlocks the single/batch switch for tab 2, and MyEvent.SHOW_BATCH2
        // does the same for tab 3.
        addListener(MyEvent.SHOW_BATCH1, message -> {
            isShowSimpleBatch1 = true;
            binding.singleBatch.setVisibility(View.VISIBLE);
        });
        addListener(MyEvent.SHOW_BATCH2, message -> {
            isShowSimpleBatch2 = true;
            binding.singleBatch.setVisibility(View.VISIBLE);
        });
        // Message MyEvent.SHOW_ID_PAGE enables the ID page. On Google builds the page stays hidden and the select
        // dialog is used instead.
        addListener(MyEvent.SHOW_ID_PAGE, message -> {
            isIdPage = true;
            if (!AppUtil.isGoogle()) {
                binding.idPage.setVisibility(View.VISIBLE);
            }
        });
        // Lets other screens reset the ID scan through a message.
        addListener(MyEvent.CLEAR_ID_SCAN_STATE, message -> clearIdScanState());
    }

    /**
     * Guards the pre-draw listener so the scan frame is sized only once.
     */
    private boolean hasInitIdScanView = false;

    /**
     * Sizes the scan frame once the layout is measured, then places the overlays relative to it.
     */
    private void initIdScanView() {
        // The pre-draw listener fires before every frame; returning true always lets drawing go
        // on.
        binding.idScanBorder.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (hasInitIdScanView) {
                return true;
            }
            int borderHeight = binding.idScanBorder.getMeasuredHeight();
            int pageHeight = binding.idScanPage.getMeasuredHeight();
            int borderWidth = binding.idScanBorder.getMeasuredWidth();
            // Before the first layout the size is 0, so the work is retried on a later frame.
            if (borderWidth == 0 || borderHeight == 0) {
                return true;
            }
            // keep the 558:873 aspect ratio of the scan frame
            if (borderWidth > borderHeight) {
                borderWidth = (int) (((double) borderHeight / 873) * 558);
            } else {
                borderHeight = (int) (((double) borderWidth / 558) * 873);
            }
            // If the frame is taller than the page, the height is cut to about 90% of the page
            // height, e.g. page 1400 gives about 1260 and width 1000 * 0.9 * 0.895 = 805.
            if (pageHeight != 0 && pageHeight < borderHeight) {
                float ratio = (float) pageHeight / borderHeight;
                borderHeight = (int) (borderHeight * 0.9 * ratio);
                borderWidth = (int) (borderWidth * 0.9 * ratio);
            }
            // Scale from 558 design units to pixels, taken after the page-height shrink above.
            // For example, 600 / 558 gives about 1.075.
            reference = (float) borderWidth / 558;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(binding.idScanBorder.getLayoutParams());
            layoutParams.height = borderHeight;
            layoutParams.width = borderWidth;
            layoutParams.gravity = Gravity.CENTER;
            binding.idScanBorder.setLayoutParams(layoutParams);
            // Set before the overlays are placed so later frames skip this work.
            hasInitIdScanView = true;
            // The overlays read reference, so they must be sized after it is set.
            initCardFrontView();
            initCardBackView();
            initBankNumView();
            return true;
        });
    }

    /**
     * Pixels per design unit of the 558-wide frame; it stays 0 until the frame is first measured.
     */
    private float reference = 0;

    /**
     * Positions the ID front overlay in design units scaled by reference; e.g. with reference
     * 1.443 the width is 311 * 1.443 = 448 px.
     */
    private void initCardFrontView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(binding.idScanBorder.getLayoutParams());
        layoutParams.width = (int) (reference * 311);
        layoutParams.height = (int) (reference * 308);
        layoutParams.leftMargin = (int) (reference * 153);
        layoutParams.topMargin = (int) (reference * 550);
        binding.idCardFront.setLayoutParams(layoutParams);
    }

    /**
     * Positions the ID back overlay near the top right of the frame, in the same scaled design
     * units.
     */
    private void initCardBackView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(binding.idScanBorder.getLayoutParams());
        layoutParams.width = ((int) (reference * 178));
        layoutParams.height = (int) (reference * 184);
        layoutParams.leftMargin = (int) (reference * 323);
        layoutParams.topMargin = (int) (reference * 48);
        binding.idCardBack.setLayoutParams(layoutParams);
    }
    /**
     * Positions the bank-number strip at a scaled left offset and centers it vertically.
     */
    private void initBankNumView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(binding.idScanBorder.getLayoutParams());
        layoutParams.width = ((int) (reference * 86));
        layoutParams.height = (int) (reference * 718);
        layoutParams.leftMargin = (int) (reference * 174);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        binding.bankNum.setLayoutParams(layoutParams);
    }

    /**
     * Clears collected pictures and the badge, then stores the chosen mode for the current tab.
     */
    private void setHasSimple(boolean isSimple) {
        OCRLibs.clearPics();
        clearView();
        binding.simple.setSelected(isSimple);
        binding.batch.setSelected(!isSimple);
        isBatch[position] = !isSimple;
    }

    private void initGroupFunListener() {
        for (int i = 0; i < binding.groupFun.getChildCount(); i++) {
            // Copies the loop index into an effectively final variable so each listener keeps its
            // own tab index.
            int j = i;
            binding.groupFun.getChildAt(i).setOnClickListener(view -> {
                isFirstIn = false;
                setChildView(j);
            });
        }
    }

    /**
     * Request code for the multi-image picker opened in selectPicture.
     */
    private static final int REQUEST_CODE = 1009;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the batch picker are handled; cancelled or empty returns are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            OCRLibs.clearPics();
            // The picker returns file paths under "result"; each is turned into a Uri and added to
            // the fresh list.
            List<String> images = data.getStringArrayListExtra("result");
            for (String imgStr : images) {
                OCRLibs.addPic(FileUtil.path2Uri(this, imgStr));
                AppUtil.d("onActivityResult: " + imgStr);
            }
            // Nothing was added, so the returned data is logged and editing is skipped.
            if (OCRLibs.getList().size() == 0) {
                AppUtil.e(data.getDataString());
                return;
            }
            // The VIP check was done in selectPicture before the picker opened, so the edited
            // result goes straight to submitJob.
            AppUtil.run(() -> OCRLibs.startPicEdit(CameraActivity.this, new OCRLibs.OnTaskListener() {
                @Override
                public void onEditEnd(List<ResultModel> modelList) {
                    submitJob(modelList);
                }

                @Override
                public void onEditCancel() {
                    AppUtil.d("onEditCancel");
                    hideLoading();
                }
            }));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionTool so the grant callbacks such as initCamera run.
        PermissionTool.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Batch picking of up to 9 images is offered only on tabs 2 and 3 in batch mode and needs VIP;
     * every other case picks a single image.
     */
    private void selectPicture() {
        if (isBatch[position] && (position == 2 || position == 3)) {
            if (!Constants.isVIP(CameraActivity.this)) {
                AppNavigator.getInstance().goVipCenter(this);
                return;
            }
            OCRLibs.clearPics();
            // The picker loads thumbnails through Glide.
            ISNav.getInstance().init((context, path, imageView) ->
                    Glide.with(context)
                            .load(path)
                            .into(imageView));
            ISListConfig config = new ISListConfig.Builder()
                    .multiSelect(true)
                    .rememberSelected(false)
                    .btnBgColor(Color.parseColor("#ff007fff"))
                    .btnTextColor(Color.WHITE)
                    .titleBgColor(Color.parseColor("#fbfaff"))
                    .statusBarColor(Color.parseColor("#000000"))
                    .backResId(R.mipmap.back_toolbar)
                    .title(getString(R.string.btn_picture))
                    .titleColor(Color.BLACK)
                    .needCamera(false)
                    .maxNum(9)
                    .build();
            ISNav.getInstance().toListActivity(CameraActivity.this, config, REQUEST_CODE);
        } else if (Constants.isVIP(this) || position == 0) {
            selectSimplePicture();
        } else {
            selectSimplePicture();
        }
    }

    /**
     * Picks one image from the album. In ID-scan mode it adds to the list and advances the step;
     * otherwise it replaces the list and edits right away.
     */
    private void selectSimplePicture() {
        if (isIdScan) {
            openAlbum("image/*", list -> PermissionTool.request(CameraActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, granted -> {
                // A null pick leaves the list and counter unchanged.
                if (list == null) {
                    return;
                }
                OCRLibs.addPic(list.get(0).fileUri);
                img_num++;
                // When the target is reached, editing starts and the counter resets, e.g. an ID
                // card resets to 0 after the second image and shows the front tip again.
                if (img_num == img_max_num) {
                    toPicEdit();
                    img_num = 0;
                }
                binding.imgNumTip.setText(img_num + "/" + img_max_num);
                if (isIdCard) {
                    // img_num is the next step, so tip 1 and the back overlay appear after the
                    // first image of an ID card.
                    binding.idTip.setText(id_tip[1][img_num]);
                    binding.idCardFront.setVisibility(img_num == 0 ? View.VISIBLE : View.GONE);
                    binding.idCardBack.setVisibility(img_num == 1 ? View.VISIBLE : View.GONE);
                } else if (isCombination) {
                    binding.idTip.setText(id_tip[3][img_num]);
                    binding.idCardFront.setVisibility(img_num == 0 ? View.VISIBLE : View.GONE);
                    binding.idCardBack.setVisibility(img_num == 1 ? View.VISIBLE : View.GONE);
                    binding.bankNum.setVisibility(img_num == 2 ? View.VISIBLE : View.GONE);
                } else if (isHouseholdRegister) {
                    binding.idTip.setText(id_tip[4][img_num]);
                }
            }));
        } else {
            openAlbum("image/*", list -> PermissionTool.request(CameraActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, granted -> {
                // Single mode starts from an empty list so only this image is edited.
                OCRLibs.clearPics();
                if (list == null) {
                    return;
                }
                OCRLibs.addPic(list.get(0).fileUri);
                if (OCRLibs.getList().size() == 0) {
                    AppUtil.e(list.get(0).toString());
                    return;
                }
                AppUtil.run(() -> OCRLibs.startPicEdit(CameraActivity.this, new OCRLibs.OnTaskListener() {
                    @Override
                    public void onEditEnd(List<ResultModel> modelList) {
                        // VIP submits at once; a user with free uses left has the result parked
                        // and is sent to the VIP screen, and onResume submits it on return.
                        if (Constants.isVIP(CameraActivity.this)) {
                            resultModelList = modelList;
                            submitJob(modelList);
                        } else if (checkFunction()) {
                            resultModelList = modelList;
                            AppNavigator.getInstance().goVipCenter(CameraActivity.this);
                        } else {
                            // With no free uses left a tip is shown and the VIP screen opens after
                            // 2 seconds.
                            tip(getString(R.string.msg_free_exhausted_tip));
                            AppUtil.runDelay(2000, () -> AppNavigator.getInstance().goVipCenter(CameraActivity.this));
                        }
                    }

                    @Override
                    public void onEditCancel() {
                        AppUtil.d("onEditCancel");
                    }
                }));
            }));
        }
    }

    /**
     * True when the free-use counter for the current jobType is above 0; job types not listed
     * return false.
     */
    private boolean checkFunction() {
        boolean less = false;
        switch (jobType) {
            case 41, 4 -> {
                less = AppStorage.getInt("txt") > 0;
            }
            case 3 -> {
                less = AppStorage.getInt("excel") > 0;
            }
            case 2 -> {
                less = AppStorage.getInt("word") > 0;
            }
            case 5 -> {
                less = AppStorage.getInt("hand") > 0;
            }
            case 6 -> {
                less = AppStorage.getInt("idCard") > 0;
            }
        }
        return less;
    }

    /**
     * Edited results waiting for the user to come back from the VIP screen.
     */
    private List<ResultModel> resultModelList = new ArrayList<>();

    /**
     * Empties the pending list first so onResume cannot submit it twice, then sends the results by
     * job type; job type 4 shares the text path and other values do nothing.
     */
    private void submitJob(List<ResultModel> modelList) {
        resultModelList = new ArrayList<>();
        AppUtil.e("jobType=====>" + jobType);
        switch (jobType) {
            case 2 -> wordRestore(modelList);
            case 3 -> excelRestore(modelList);
            case 41, 4 -> txtOcr(modelList);
            case 5 -> writeOcr(modelList);
            case 6 -> idOcr(modelList);
        }
    }

    /**
     * Spends one free text use for non-VIP users without going below 0, then opens the preview
     * with the results as JSON.
     */
    private void txtOcr(List<ResultModel> modelList) {
        if (!Constants.isVIP(this)) {
            if (AppStorage.getInt("txt") > 0) {
                AppStorage.putInt("txt", AppStorage.getInt("txt") - 1);
            }
        }
        String ocrList = new Gson().toJson(modelList);
        Intent intent = new Intent(CameraActivity.this, OcrPreViewActivity.class);
        intent.putExtra("trans", 41);
        intent.putExtra("ocrList", ocrList);
        startActivity(intent);
    }

    /**
     * Spends one free Word use and opens the document screen with trans 2.
     */
    private void wordRestore(List<ResultModel> modelList) {
        if (!Constants.isVIP(this)) {
            if (AppStorage.getInt("word") > 0) {
                AppStorage.putInt("word", AppStorage.getInt("word") - 1);
            }
        }
        String ocrList = new Gson().toJson(modelList);
        Intent intent = new Intent(CameraActivity.this, DocTransActivity.class);
        intent.putExtra("trans", 2);
        intent.putExtra("ocrList", ocrList);
        startActivity(intent);
    }

    /**
     * Spends one free Excel use and opens the document screen with trans 3.
     */
    private void excelRestore(List<ResultModel> modelList) {
        if (!Constants.isVIP(this)) {
            if (AppStorage.getInt("excel") > 0) {
                AppStorage.putInt("excel", AppStorage.getInt("excel") - 1);
            }
        }
        String ocrList = new Gson().toJson(modelList);
        Intent intent = new Intent(CameraActivity.this, DocTransActivity.class);
        intent.putExtra("trans", 3);
        intent.putExtra("ocrList", ocrList);
        startActivity(intent);
    }

    /**
     * Spends one free handwriting use and opens the preview with trans 5.
     */
    private void writeOcr(List<ResultModel> modelList) {
        if (!Constants.isVIP(this)) {
            if (AppStorage.getInt("hand") > 0) {
                AppStorage.putInt("hand", AppStorage.getInt("hand") - 1);
            }
        }
        String ocrList = new Gson().toJson(modelList);
        Intent intent = new Intent(CameraActivity.this, OcrPreViewActivity.class);
        intent.putExtra("trans", 5);
        intent.putExtra("ocrList", ocrList);
        startActivity(intent);
    }

    /**
     * Spends one free ID use, builds one PDF from all edited images, submits it with the first
     * original image and opens the result screen when the job returns.
     */
    private void idOcr(List<ResultModel> modelList) {
        if (!Constants.isVIP(this)) {
            if (AppStorage.getInt("idCard") > 0) {
                AppStorage.putInt("idCard", AppStorage.getInt("idCard") - 1);
            }
        }
        showLoading();
        String pdfDir = getFilesDir().getAbsolutePath() + "/myfiles/";
        File dir = new File(pdfDir);
        // mkdirs returns false when the folder already exists, which only skips the log.
        if (dir.mkdirs()) {
            AppUtil.d("路径创建成功");
        }
        //创建PDF
        List<String> picPathList = new ArrayList<>();
        for (int j = 0; j < modelList.size(); j++) {
            picPathList.add(modelList.get(j).picpath);
        }
        List<List<String>> lists = new ArrayList<>();
        // All images go into one group, so they end up in a single PDF.
        lists.add(picPathList);
        // The PDF is named by the current time in milliseconds, which is parsed back below to
        // build the document name.
        File pdf = new IdOcr(pdfDir + System.currentTimeMillis() + ".pdf", lists).doToFile();
        Uri fileUri = FileUtil.file2uri(pdf);
        //原图
        Uri picUri = FileUtil.file2uri(new File(modelList.get(0).picpath));
        FileInfo fileInfo = FileUtil.getFileInfo(pdf.getName());
        String mName = OcrPreViewActivity.getTime(Long.parseLong(fileInfo.fileName));
        String mDocName = DocListAdapter.getType(6, this) + "_" + mName;
        // The loading dialog closes in the callback; a null result shows a system error and opens
        // nothing.
        ExtractMgr.getInstance().submitJob(6, mDocName, picUri, fileUri, result -> {
            hideLoading();
            if (result == null) {
                tipSysErr();
                return;
            }
            Gson gson = new Gson();
            String jobItemEntity = gson.toJson(result);
            // Static flag read by DocTransActivity for this ID result.
            DocTransActivity.isIdShowSave = true;
            Intent intent = new Intent(CameraActivity.this, DocTransActivity.class);
            intent.putExtra("jobItemEntity", jobItemEntity);
            intent.putExtra("type", 6);
            intent.putExtra("jobid", result.id);
            startActivity(intent);
        });
    }

    void initCamera() {
        // The provider is obtained asynchronously; the listener runs on the main thread once it is
        // ready.
        processCameraProvider = ProcessCameraProvider.getInstance(this);
        processCameraProvider.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = processCameraProvider.get();
                mImageCapture = new ImageCapture.Builder().build();
                preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
                // Clears earlier bindings before binding preview and capture to this activity's
                // lifecycle.
                cameraProvider.unbindAll();
                camera = cameraProvider.bindToLifecycle(CameraActivity.this, cameraSelector, preview, mImageCapture);
            } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                // IllegalArgumentException: no back camera (the manifest does not require a camera).
                AppUtil.e(e);
            }
        }, ContextCompat.getMainExecutor(this));
    }


    /**
     * Uri of the last saved photo; it is also used to load the batch thumbnail.
     */
    private Uri savedUri;

    /**
     * Takes a photo into a new OCRLibs file; the loading dialog is hidden on every path, including
     * when the camera is not bound yet.
     */
    void takeFilePhoto() {
        showLoading();
        if (mImageCapture == null) {
            hideLoading();
            return;
        }
        File file = OCRLibs.makePicFile(this);
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(file).build();
        mImageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                savedUri = outputFileResults.getSavedUri();
                // When the result carries no Uri, the Uri of the target file is used.
                if (savedUri == null) {
                    savedUri = Uri.fromFile(file);
                }
                // ID-scan mode counts the photo toward the target and updates tips and overlays
                // the same way as selectSimplePicture.
                if (isIdScan) {
                    OCRLibs.addPic(savedUri);
                    img_num++;
                    if (img_num == img_max_num) {
                        toPicEdit();
                        img_num = 0;
                    }
                    binding.imgNumTip.setText(img_num + "/" + img_max_num);
                    if (isIdCard) {
                        binding.idTip.setText(id_tip[1][img_num]);
                        binding.idCardFront.setVisibility(img_num == 0 ? View.VISIBLE : View.GONE);
                        binding.idCardBack.setVisibility(img_num == 1 ? View.VISIBLE : View.GONE);
                    } else if (isCombination) {
                        binding.idTip.setText(id_tip[3][img_num]);
                        binding.idCardFront.setVisibility(img_num == 0 ? View.VISIBLE : View.GONE);
                        binding.idCardBack.setVisibility(img_num == 1 ? View.VISIBLE : View.GONE);
                        binding.bankNum.setVisibility(img_num == 2 ? View.VISIBLE : View.GONE);
                    } else if (isHouseholdRegister) {
                        binding.idTip.setText(id_tip[4][img_num]);
                    }

                } else {
                    // Single mode replaces the list and edits at once if the user is VIP or has
                    // free uses left; otherwise a tip shows and the VIP screen opens after 2
                    // seconds.
                    if (!isBatch[position]) {
                        OCRLibs.clearPics();
                        OCRLibs.addPic(savedUri);
                        if (Constants.isVIP(CameraActivity.this)) {
                            toPicEdit();
                        } else if (checkFunction()) {
                            toPicEdit();
                        } else {
                            tip(getString(R.string.msg_free_exhausted_tip));
                            AppUtil.runDelay(2000, () -> AppNavigator.getInstance().goVipCenter(CameraActivity.this));
                        }
                    } else {
                        // Batch mode appends the photo; VIP users see the count and a thumbnail,
                        // others are sent to the VIP screen.
                        OCRLibs.addPic(savedUri);
                        if (Constants.isVIP(CameraActivity.this)) {
                            binding.imgSize.setText(String.valueOf(OCRLibs.getList().size()));
                            binding.imgSize.setVisibility(View.VISIBLE);
                            binding.img.setVisibility(View.VISIBLE);
                            Glide.with(CameraActivity.this).load(savedUri).into(binding.img);
                        } else {
                            AppNavigator.getInstance().goVipCenter(CameraActivity.this);
                        }
                    }
                }
                hideLoading();
            }

            @Override
            public void onError(ImageCaptureException error) {
                hideLoading();
                tipSysErr();
            }
        });
    }

    /**
     * Starts editing the collected pictures; an empty list does nothing.
     */
    private void toPicEdit() {
        if (OCRLibs.getList().size() == 0) {
            return;
        }
        AppUtil.run(() -> OCRLibs.startPicEdit(CameraActivity.this, new OCRLibs.OnTaskListener() {
            @Override
            public void onEditEnd(List<ResultModel> modelList) {
                // The badge and list are cleared before the result is handled, so a new capture
                // starts fresh.
                clearView();
                if (Constants.isVIP(CameraActivity.this)) {
                    submitJob(modelList);
                } else if (checkFunction()) {
                    // Non-VIP users with free uses have the result parked and go to the VIP
                    // screen; onResume submits it when they return.
                    resultModelList = modelList;
                    Intent intent = new Intent(CameraActivity.this, VipCenterActivity.class);
                    intent.putExtra("selectSimplePicture", true);
                    startActivity(intent);
                } else {
                    tip(getString(R.string.msg_free_exhausted_tip));
                    AppUtil.runDelay(2000, () -> AppNavigator.getInstance().goVipCenter(CameraActivity.this));
                }
            }

            @Override
            public void onEditCancel() {
                clearView();
                AppUtil.d("onEditCancel");
            }
        }));
    }

    /**
     * Empties the shared picture list and hides the batch count and thumbnail.
     */
    private void clearView() {
        OCRLibs.clearPics();
        binding.imgSize.setVisibility(View.GONE);
        binding.img.setVisibility(View.GONE);
    }

}
