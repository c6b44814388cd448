/*
 * Runs a camera screen that captures or picks images into a shared document list and then routes
 * to the next screen. CameraX binds a back-camera preview and ImageCapture to the view lifecycle.
 * A snapping horizontal strip stores the chosen mode in CameraState.type, and its observer sets
 * NewDocViewModel's maxSize and type; ID-scan sub-modes in idScanType fill parallel tip and
 * guide-view lists. Captured or picked images go into newDocViewModel.imgInfoList, and take()
 * compares the list size with maxSize to either advance the preview to the next step or navigate
 * onward. Tip pages in a child nav host and dialogs report back through fragment results, which
 * switch ID scan mode on.
 */
package com.velritec.txtextract.ui.fragment;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.velritec.pdf.utils.FileUtils;
import com.velritec.pdf.utils.ImageUtils;
import com.velritec.txtextract.R;
import com.velritec.txtextract.data.CameraState;
import com.velritec.txtextract.data.NewDocViewModel;
import com.velritec.txtextract.data.bean.ImgInfoBean;
import com.velritec.txtextract.databinding.FragmentCameraBinding;
import com.velritec.txtextract.helper.GlideEngine;
import com.velritec.txtextract.mgr.AppMgr;
import com.velritec.txtextract.ui.activity.BaseMainActivity;
import com.velritec.txtextract.ui.adapter.CameraTypeAdapter;
import com.velritec.txtextract.ui.adapter.PaperScanAdapter;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;
import com.velritec.txtextract.ui.dialog.IdScanSizeDialog;
import com.velritec.txtextract.utile.FileUtil;
import com.velritec.txtextract.utile.ImageUtil;
import com.velritec.txtextract.utile.ViewUtil;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.permission.PermissionTool;
import com.priratra.globallibs.ui.dialog.Tips;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CameraFragment extends Fragment {
    private FragmentCameraBinding binding;
    private CameraState cameraState;
    private NavController childNavController;
    private NavHostFragment navHostFragment;
    private NavController navController;
    private ImageCapture imageCapture;
    /**
     * Tip strings for the current ID-scan sub-mode, one per capture step; entry i is shown once i
     * photos have been taken.
     */
    private List<String> idTipList = new ArrayList<>();
    /**
     * Guide views kept parallel to idTipList, where entry i is made visible for step i; the list
     * may be empty, and then no guide view is shown.
     */
    private List<View> visibleViewList = new ArrayList<>();
    /**
     * Scale factor that the guide-layout helpers multiply their fixed design values by.
     */
    private float reference = 0f;
    private BaseMainActivity.MainState mainState;
    private NewDocViewModel newDocViewModel;
    private PaperScanAdapter paperScanAdapter;
    private CameraTypeAdapter cameraTypeAdapter;
    /**
     * Flash choice kept across camera rebinds; initCamera reads it when building ImageCapture and
     * the flash button toggles it.
     */
    private boolean isFlashOn = false;
    /**
     * Held so onDestroyView can disable it; otherwise orientation callbacks would keep arriving
     * after the view is gone.
     */
    private OrientationEventListener orientationEventListener;

    public CameraFragment() {
    }

    /**
     * CameraState is scoped to this fragment, while MainState and NewDocViewModel are shared with
     * the activity. That sharing is why the document list is cleared each time the view is
     * rebuilt. The tip overlay is a NavHostFragment inside the layout, and the tip flow cannot
     * navigate without it, so a missing host fails immediately.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentCameraBinding.inflate(inflater, container, false);
        this.cameraState = new ViewModelProvider(this).get(CameraState.class);
        this.mainState = new ViewModelProvider(this.requireActivity()).get(BaseMainActivity.MainState.class);
        this.newDocViewModel = new ViewModelProvider(this.requireActivity()).get(NewDocViewModel.class);
        // Clearing here means images left from an earlier visit to this screen are never carried
        // into a new one.
        this.newDocViewModel.clear();
        this.navController = NavHostFragment.findNavController(this);
        this.navHostFragment = (NavHostFragment)this.getChildFragmentManager().findFragmentById(R.id.tipView);
        if (this.navHostFragment == null) {
            throw new RuntimeException("navHostFragment为空");
        } else {
            this.childNavController = this.navHostFragment.getNavController();
            return this.binding.getRoot();
        }
    }

    /**
     * Order matters: initRecycler creates cameraTypeAdapter before setListener's scroll listener
     * reads it, and initState adjusts isIDScan before setListener registers the isIDScan observer.
     */
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initState();
        this.initCamera();
        this.initRecycler();
        this.initListener();
        this.setClick();
        this.setListener();
    }

    private void initState() {
        // Outside the Google build, ID-scan mode is switched off at start, so the isIDScan
        // observer first sees false.
        if (!AppUtil.isGoogle()) {
            this.cameraState.isIDScan.setValue(false);
        }

    }

    /**
     * Binds CameraX only when the device reports a back-facing lens; otherwise imageCapture stays
     * null and capture() shows the no-camera tip.
     */
    private void initCamera() {
        this.binding.flash.setSelected(this.isFlashOn);
        // "camera" is Context.CAMERA_SERVICE, which yields the camera2 CameraManager used only for
        // the lens check.
        CameraManager cameraManager = (CameraManager)this.requireContext().getSystemService("camera");
        boolean hasBackCamera = false;

        try {
            String[] cameraIds = cameraManager.getCameraIdList();

            // look for a back-facing camera
            for (String cameraId : cameraIds) {
                Integer face = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                // 1 is CameraCharacteristics.LENS_FACING_BACK.
                if (face != null && face == 1) {
                    hasBackCamera = true;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        if (!hasBackCamera) {
        } else {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this.requireContext());
            // The provider arrives asynchronously on the main executor, and by then the view may
            // have been destroyed; onDestroyView signals that by nulling binding, so the bind is
            // skipped.
            cameraProviderFuture.addListener(() -> {
                if (this.binding == null) {
                } else {
                    try {
                        ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                        Preview preview = (new Preview.Builder()).build();
                        // Requires the back lens, matching the check above.
                        CameraSelector cameraSelector = (new CameraSelector.Builder()).requireLensFacing(1).build();
                        preview.setSurfaceProvider(this.binding.previewView.getSurfaceProvider());
                        ImageCapture.Builder imageCaptureBuilder = new ImageCapture.Builder();
                        // Flash mode 1 is ImageCapture.FLASH_MODE_ON and 2 is FLASH_MODE_OFF; the
                        // flash button uses the same mapping.
                        if (this.isFlashOn) {
                            imageCaptureBuilder.setFlashMode(1);
                        } else {
                            imageCaptureBuilder.setFlashMode(2);
                        }

                        this.imageCapture = imageCaptureBuilder.build();
                        // Binding to the view lifecycle owner stops preview and capture with the
                        // view rather than with the fragment instance; both use cases are bound in
                        // one call.
                        cameraProvider.bindToLifecycle(this.getViewLifecycleOwner(), cameraSelector, this.imageCapture, preview);
                    } catch (InterruptedException | ExecutionException e) {
                        Tips.tip(com.priratra.langlibs.R.string.lb_operation_failed);
                    }

                }
            }, ContextCompat.getMainExecutor(this.requireContext()));
        }
    }

    /**
     * Sets up two horizontal strips: the ID document picker, and the mode selector, whose side
     * padding lets one 100 dp item sit centred.
     */
    private void initRecycler() {
        this.binding.paperScanRecycler.setLayoutManager(new LinearLayoutManager(this.requireContext(), 0, false));
        // Each paper item position maps to an idScanType of 100 plus its position, so position 2
        // gives 102. The value is set only when it differs, so tapping the current item does not
        // rerun its handler and wipe the captured images.
        this.paperScanAdapter = new PaperScanAdapter((position) -> {
            int type = 100 + position;
            if (this.cameraState.idScanType.getValue() != type) {
                this.cameraState.idScanType.setValue(type);
            }

        });
        this.binding.paperScanRecycler.setAdapter(this.paperScanAdapter);
        float itemWidthDp = 100.0F;
        float itemWidthPx = TypedValue.applyDimension(1, itemWidthDp, this.getResources().getDisplayMetrics());
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Centres one 100 dp item. On a 1080 px wide screen at density 3 the item is 300 px, so
        // each side gets (1080 - 300) / 2 = 390 px. The cast applies to the difference, so the
        // halving is integer division.
        int padding = (int)((float)screenWidth - itemWidthPx) / 2;
        this.binding.typeRecycler.setPadding(padding, 0, padding, 0);
        this.cameraTypeAdapter = new CameraTypeAdapter((position) -> {
            // The Google build stores type 5 for the item shown at adapter position 4, so it is
            // mapped back to 4 before being compared with the tapped position.
            int curTabPosition = this.cameraState.type.getValue();
            if (curTabPosition == 5) {
                curTabPosition = 4;
            }

            if (curTabPosition != position) {
                RecyclerView.LayoutManager layoutManager = this.binding.typeRecycler.getLayoutManager();
                if (layoutManager == null) {
                } else {
                    int btPos = Math.max(position, curTabPosition);
                    int topPos = Math.min(position, curTabPosition);
                    int totalDistance = 0;

                    // distance between the centers of the current and the tapped item
                    for(int i = topPos; i <= btPos; ++i) {
                        View view = layoutManager.findViewByPosition(i);
                        if (view == null) {
                            // If any item in the range is not laid out, its width is unknown, so
                            // the tap is ignored: no scroll and no type change.
                            return;
                        }

                        // The two end items count half their width and the items between them
                        // count in full. Tapping position 3 while 1 is current, with 200 px items,
                        // gives 100 + 200 + 100 = 400 px to the right; tapping back the other way
                        // negates it.
                        totalDistance = totalDistance + (i != topPos && i != btPos ? view.getWidth() : view.getWidth() / 2);
                    }

                    int dx = curTabPosition > position ? totalDistance * -1 : totalDistance;
                    this.binding.typeRecycler.smoothScrollBy(dx, 0);
                    // Mirrors the mapping at the start: on Google builds adapter position 4 is
                    // stored as type 5.
                    if (position == 4 && AppUtil.isGoogle()) {
                        position = 5;
                    }

                    this.cameraState.type.setValue(position);
                }
            }
        });
        this.binding.typeRecycler.setLayoutManager(new LinearLayoutManager(this.requireContext(), 0, false));
        this.binding.typeRecycler.setAdapter(this.cameraTypeAdapter);
        // Starts with the strip at the stored type, capped at 4 because type 5 is displayed at
        // position 4; the snap helper then keeps an item centred after each fling.
        this.binding.typeRecycler.scrollToPosition(Math.min(this.cameraState.type.getValue(), 4));
        (new LinearSnapHelper()).attachToRecyclerView(this.binding.typeRecycler);
    }

    /**
     * Wires the buttons. Several handlers act only when ViewUtil.isFastClick() returns true, so
     * that call serves as the gate that lets a tap through.
     */
    private void setClick() {
        this.binding.flash.setOnClickListener((view) -> {
            // The flag flips even before the camera is bound; in that case only the stored choice
            // changes, and initCamera applies it when it builds ImageCapture.
            this.isFlashOn = !this.isFlashOn;
            if (this.imageCapture == null) {
            } else {
                this.binding.flash.setSelected(this.isFlashOn);
                // The button's selected state and the flash mode change together, only once the
                // camera is bound.
                int flashMode = this.isFlashOn ? 1 : 2;
                this.imageCapture.setFlashMode(flashMode);
            }
        });
        this.binding.simple.setOnClickListener((view) -> {
            AppEventRecorder.uiEvent("单张");
            // Setting maxSize fires its observer, which clears the images and swaps the single and
            // batch button backgrounds.
            this.newDocViewModel.maxSize.setValue(1);
        });
        this.binding.batch.setOnClickListener((view) -> {
            if (!ViewUtil.isFastClick()) {
            } else {
                AppEventRecorder.uiEvent("批量");
                // Batch mode allows up to 9 images and requires VIP. Otherwise the VIP flow is
                // opened with a request key, and the result listener in setListener also switches
                // the limit to 9.
                if (this.mainState.isVip.getValue()) {
                    this.newDocViewModel.maxSize.setValue(9);
                } else {
                    this.toVip("CamearFragmentBatch");
                }

            }
        });
        this.binding.back.setOnClickListener((view) -> {
            this.navController.navigateUp();
        });
        this.binding.capture.setOnClickListener((view) -> {
            if (!ViewUtil.isFastClick()) {
            } else {
                AppEventRecorder.uiEvent("拍照");
                // The event is recorded before capture() checks whether the camera is bound or the
                // tip overlay is visible, so ignored taps are counted too.
                this.capture();
            }
        });
        this.binding.imgs.setOnClickListener((view) -> {
            if (!ViewUtil.isFastClick()) {
            } else {
                Bundle bundle = new Bundle();
                // The isOne flag is passed only when exactly one image is in the list.
                if (this.newDocViewModel.imgInfoList.size() == 1) {
                    bundle.putBoolean("isOne", true);
                }

                // Types 4 and 5 go to the edit screen; every other type goes to the picture list.
                if (this.cameraState.type.getValue() != 4 && this.cameraState.type.getValue() != 5) {
                    this.navController.navigate(R.id.to_pictureList, bundle);
                } else {
                    this.navController.navigate(R.id.to_editFragment, bundle);
                }

            }
        });
        this.binding.select.setOnClickListener((view) -> {
            AppEventRecorder.uiEvent("图片选取");
            // The album picker opens only after permission is granted; the denial tip is skipped
            // if the fragment is no longer attached.
            PermissionTool.requestAlbum((AppCompatActivity)this.requireActivity(), (ok) -> {
                if (ok) {
                    this.select();
                } else {
                    if (!this.isAdded()) {
                    } else {
                        Tips.tip(com.priratra.langlibs.R.string.lb_no_permission);
                    }
                }
            });
        });
        this.binding.quit.setOnClickListener((view) -> {
            // Leaving ID scan mode runs the isIDScan observer's false branch, which restores the
            // tip overlay or, for the Google ID scan type, reopens the size dialog.
            this.cameraState.isIDScan.setValue(false);
        });
    }

    /**
     * Registers the orientation, layout and scroll listeners, the LiveData observers and the
     * fragment-result listeners; each observer also receives the current value once the view
     * lifecycle is started.
     */
    private void setListener() {
        // Maps the physical orientation to a target rotation so captured images carry the rotation
        // matching how the phone is held; it has no effect until imageCapture exists.
        OrientationEventListener orientationEventListener = new OrientationEventListener(this.getContext()) {
            public void onOrientationChanged(int orientation) {
                int rotation = CameraFragment.this.getTargetRotationFromOrientation(orientation);
                if (CameraFragment.this.imageCapture != null) {
                    CameraFragment.this.imageCapture.setTargetRotation(rotation);
                }

            }
        };
        orientationEventListener.enable();
        this.orientationEventListener = orientationEventListener;
        // After the first layout the strip is nudged 50 px so it scrolls and settles, letting the
        // scroll listener below pick a type; the listener removes itself so this runs only once.
        this.binding.typeRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                CameraFragment.this.binding.typeRecycler.smoothScrollBy(50, 0);
                CameraFragment.this.binding.typeRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        this.binding.typeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 0 is SCROLL_STATE_IDLE, so the type is read only after the strip settles.
                if (newState == 0) {
                    int offset = recyclerView.computeHorizontalScrollOffset();
                    int range = recyclerView.computeHorizontalScrollRange();
                    if (range == 0) {
                    } else {
                        // Converts the scroll offset to an item index by its share of the total
                        // range: with 5 items, offset 1200 and range 2000, 5 * 1200 / 2000 = 3. A
                        // zero range means nothing is laid out and is skipped to avoid dividing by
                        // zero.
                        int diff = CameraFragment.this.cameraTypeAdapter.getItemCount() * offset / range;
                        if (diff == 4 && AppUtil.isGoogle()) {
                            diff = 5;
                        }

                        // An offset of 0 never changes the type, so settling at the very start
                        // keeps the current value; the equality check avoids refiring the
                        // observer.
                        if (offset != 0 && diff != CameraFragment.this.cameraState.type.getValue()) {
                            CameraFragment.this.cameraState.type.setValue(diff);
                        }

                    }
                }
            }
        });
        this.cameraState.type.observe(this.getViewLifecycleOwner(), (type) -> {
            // Each mode switch clears the images and hides the thumbnail, count badge and ID scan
            // page before the mode handler sets its own limits.
            this.binding.oneMore.setVisibility(ViewUtil.boolToVisibility(CameraState.canMore(type)));
            this.binding.paperScanRecycler.setVisibility(ViewUtil.boolToVisibility(type == CameraState.TYPE_ID_SCAN));
            this.newDocViewModel.clear();
            this.binding.imgs.setVisibility(View.GONE);
            this.binding.imgSize.setVisibility(View.GONE);
            this.binding.idScanPage.setVisibility(View.INVISIBLE);
            if (type != CameraState.TYPE_ID_SCAN && type != CameraState.GOOGLE_TYPE_ID_SCAN) {
                this.cameraState.isIDScan.setValue(false);
                // Non-ID modes show the type tip overlay unless AppMgr disables it for this type;
                // while the overlay is visible, capture() and select() do nothing.
                if (AppMgr.getInstance().disableOcrTip(type)) {
                    this.binding.tipView.setVisibility(View.GONE);
                    this.binding.oneMore.setVisibility(ViewUtil.boolToVisibility(CameraState.canMore(type)));
                } else {
                    this.childNavController.navigate(R.id.typeTipFragment);
                    this.binding.tipView.setVisibility(View.VISIBLE);
                    this.binding.oneMore.setVisibility(View.GONE);
                }
            }

            // The handler sets maxSize and NewDocViewModel.type for the mode; setting maxSize
            // fires its observer, which clears the list again.
            switch (type) {
                case CameraState.TYPE_TABLE_RESTORE:
                    this.tableRestore();
                    break;
                case CameraState.TYPE_DOC_RESTORE:
                    this.docRestore();
                    break;
                case CameraState.TYPE_TEXT_OCR:
                    this.textOcr();
                    break;
                case CameraState.TYPE_HANDWRITE_OCR:
                    this.handwriteOcr();
                    break;
                case CameraState.TYPE_ID_SCAN:
                    this.papers();
                    break;
                case CameraState.GOOGLE_TYPE_ID_SCAN:
                    this.googlePapers();
            }

        });
        this.cameraState.idScanType.observe(this.getViewLifecycleOwner(), (type) -> {
            // A sub-mode change discards images taken for the previous document kind; its handler
            // then refills idTipList and visibleViewList and sets maxSize.
            this.newDocViewModel.clear();
            this.binding.imgs.setVisibility(View.GONE);
            this.binding.imgSize.setVisibility(View.GONE);
            switch (type) {
                case CameraState.TYPE_ID_SCAN_ONE:
                    this.one();
                    break;
                case CameraState.TYPE_ID_SCAN_ID:
                    this.id();
                    break;
                case CameraState.TYPE_ID_SCAN_BANK:
                    this.bank();
                    break;
                case CameraState.TYPE_ID_SCAN_ID_BANK:
                    this.idBank();
                    break;
                case CameraState.TYPE_ID_SCAN_HUKOU:
                    this.hukou();
                    break;
                case CameraState.TYPE_ID_SCAN_DRIVING:
                    this.driving();
                    break;
                case CameraState.TYPE_ID_SCAN_VEHICLE:
                    this.vehicle();
                    break;
                case CameraState.TYPE_ID_SCAN_HOUSE:
                    this.house();
                    break;
                case CameraState.TYPE_ID_SCAN_DIPLOMA:
                    this.diploma();
                    break;
                case CameraState.TYPE_ID_SCAN_DEGREE:
                    this.degree();
                    break;
                case CameraState.TYPE_ID_SCAN_PASSPORT:
                    this.passport();
                    break;
                case CameraState.TYPE_ID_SCAN_BUSINESS:
                    this.business();
                    break;
                case CameraState.TYPE_ID_SCAN_BILL:
                    this.bill();
            }
        });
        // Registered after the idScanType observer, which therefore runs first and fills idTipList
        // before this observer reads idTipList.get(0). Every idScanType handler from 100 to 112
        // adds at least one tip; a new case must do the same or get(0) throws.
        this.cameraState.isIDScan.observe(this.getViewLifecycleOwner(), (isIDScan) -> {
                // Entering scan mode hides the overlays and every guide view, then shows the first
                // tip and the first guide view, matching step 0 of the lists.
                if (isIDScan) {
                    this.binding.tipView.setVisibility(View.GONE);
                    this.binding.paperScanRecycler.setVisibility(View.GONE);
                    this.binding.back.setVisibility(View.GONE);
                    this.binding.quit.setVisibility(View.VISIBLE);
                    this.binding.idScanPage.setVisibility(View.VISIBLE);
                    this.binding.idCardFront.setVisibility(View.GONE);
                    this.binding.idCardBack.setVisibility(View.GONE);
                    this.binding.bankNum.setVisibility(View.GONE);
                    this.binding.greyLine.setVisibility(View.GONE);
                    this.binding.idTip.setText(this.idTipList.get(0));
                    if (!this.visibleViewList.isEmpty()) {
                        this.visibleViewList.get(0).setVisibility(View.VISIBLE);
                    }
                } else {
                    // On leaving scan mode, the plain ID scan type shows the tip overlay again,
                    // and shows the paper picker only when the child navigator is on the papers
                    // page.
                    if (this.cameraState.type.getValue() == CameraState.TYPE_ID_SCAN) {
                        this.binding.tipView.setVisibility(View.VISIBLE);
                        if (this.childNavController.getCurrentDestination() != null && this.childNavController.getCurrentDestination().getId() == R.id.typePapersFragment) {
                            this.binding.paperScanRecycler.setVisibility(View.VISIBLE);
                        } else {
                            this.binding.paperScanRecycler.setVisibility(View.GONE);
                        }
                    }

                    // The Google ID scan type asks for the document size again each time scan mode
                    // ends.
                    if (this.cameraState.type.getValue() == CameraState.GOOGLE_TYPE_ID_SCAN) {
                        IdScanSizeDialog.newInstance().show(this.getChildFragmentManager(), "IdScanSizeDialog");
                    }

                    this.binding.back.setVisibility(View.VISIBLE);
                    this.binding.quit.setVisibility(View.GONE);
                    this.binding.idScanPage.setVisibility(View.INVISIBLE);
                }

            });
        // A new limit drops any captured images, resets the counter to list size over limit, and
        // highlights the matching single or batch button.
        this.newDocViewModel.maxSize.observe(this.getViewLifecycleOwner(), (maxSize) -> {
            this.newDocViewModel.clear();
            this.binding.imgs.setVisibility(View.GONE);
            this.binding.imgSize.setVisibility(View.GONE);
            // The counter has the form taken/limit, for example 1/9 after one shot in batch mode.
            this.binding.imgNumTip.setText(this.newDocViewModel.imgInfoList.size() + "/" + maxSize);
            if (maxSize == 1) {
                this.binding.simple.setBackgroundResource(R.drawable.simple_batch_selected);
                this.binding.batch.setBackgroundResource(R.drawable.simple_batch_select);
            } else {
                this.binding.simple.setBackgroundResource(R.drawable.simple_batch_select);
                this.binding.batch.setBackgroundResource(R.drawable.simple_batch_selected);
            }

        });
        // Sent when the type tip overlay is dismissed. ID scan moves on to the papers page, the
        // Google ID scan type closes the overlay and asks for the document size, and other types
        // just close the overlay.
        this.navHostFragment.getChildFragmentManager().setFragmentResultListener("TypeTipFragmentBack", this.getViewLifecycleOwner(), (str, bundle) -> {
            Integer type = this.cameraState.type.getValue();
            if (type == CameraState.TYPE_ID_SCAN) {
                this.childNavController.navigate(R.id.typePapersFragment);
                this.binding.paperScanRecycler.setVisibility(View.VISIBLE);
            } else if (type == CameraState.GOOGLE_TYPE_ID_SCAN) {
                this.binding.tipView.setVisibility(View.GONE);
                IdScanSizeDialog.newInstance().show(this.getChildFragmentManager(), "IdScanSizeDialog");
            } else {
                this.binding.tipView.setVisibility(View.GONE);
                this.binding.oneMore.setVisibility(ViewUtil.boolToVisibility(CameraState.canMore(type)));
            }

        });
        this.navHostFragment.getChildFragmentManager().setFragmentResultListener("TypeTipFragmentExample", this.getViewLifecycleOwner(), (str, bundle) -> {
            Integer type = this.cameraState.type.getValue();
            Bundle b = new Bundle();
            // The current type travels as example_type; ID scan opens the edit screen and every
            // other type opens the picture list.
            b.putInt("example_type", type);
            if (type == CameraState.TYPE_ID_SCAN) {
                this.navController.navigate(R.id.to_editFragment, b);
            } else {
                this.navController.navigate(R.id.to_pictureList, b);
            }

        });
        // When the papers page finishes, scan mode starts.
        this.navHostFragment.getChildFragmentManager().setFragmentResultListener("TypePapersFragmentBack", this.getViewLifecycleOwner(), (str, bundle) -> {
            this.cameraState.isIDScan.setValue(true);
        });
        // Uses the parent manager because toVip shows GoogleVipDialog there with this same key.
        this.getParentFragmentManager().setFragmentResultListener("CamearFragmentBatch", this.getViewLifecycleOwner(), (str, bundle) -> {
            this.newDocViewModel.maxSize.setValue(9);
        });
        // The size dialog is shown on the child manager, so its result is received here and starts
        // scan mode.
        this.getChildFragmentManager().setFragmentResultListener("IdScanSizeDialogBack", this.getViewLifecycleOwner(), (str, bundle) -> {
            this.cameraState.isIDScan.setValue(true);
        });
    }

    /**
     * The Google build shows a dialog and other builds navigate to a VIP screen. Both are given
     * requestKey, the key the batch result listener waits on.
     */
    private void toVip(String requestKey) {
        if (AppUtil.isGoogle()) {
            GoogleVipDialog.newInstance(requestKey, null, false).show(this.getParentFragmentManager(), "GoogleVipDialog");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("requestKey", requestKey);
            this.navController.navigate(R.id.to_vipFragment, bundle);
        }

    }

    /**
     * Opens the gallery to add as many images as the limit still allows; nothing happens while the
     * tip overlay is visible (0 is View.VISIBLE).
     */
    private void select() {
        if (this.binding.tipView.getVisibility() == 0) {
        } else {
            // Remaining slots: in batch mode (9) with 3 images already taken, up to 6 may be
            // picked. ID scan types always pick one image per call.
            int count = this.newDocViewModel.maxSize.getValue() - this.newDocViewModel.imgInfoList.size();
            if (this.cameraState.type.getValue() == CameraState.TYPE_ID_SCAN || this.cameraState.type.getValue() == CameraState.GOOGLE_TYPE_ID_SCAN) {
                count = 1;
            }

            PictureSelectionModel selectionModel = PictureSelector.create(this).openGallery(SelectMimeType.ofImage());
            if (count == 1) {
                // A single pick returns straight away; more slots use multi-select capped at the
                // remaining count.
                selectionModel.setSelectionMode(1).isDirectReturnSingle(true);
            } else {
                selectionModel.isPreviewFullScreenMode(false).setSelectionMode(2).setMaxSelectNum(count);
            }

            selectionModel.setDefaultLanguage(2).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).forResult(new OnResultCallbackListener<LocalMedia>() {
                public void onResult(ArrayList<LocalMedia> result) {
                    if (!CameraFragment.this.isAdded()) {
                    } else {
                        for (LocalMedia media : result) {
                            Uri uri;
                            // Before API 29 the picker path is a file path and is wrapped as a
                            // file URI; from 29 on it is parsed as a URI string.
                            if (Build.VERSION.SDK_INT < 29) {
                                uri = Uri.fromFile(new File(media.getPath()));
                            } else {
                                uri = Uri.parse(media.getPath());
                            }

                            if (uri == null) {
                                return;
                            }

                            int[] size = ImageUtil.getImageDimensions(CameraFragment.this.requireContext(), uri);
                            // Images wider or taller than 10000 px are refused with a tip. The
                            // return also stops processing the remaining picks, while earlier
                            // picks stay in the list.
                            if (size[0] > 10000 || size[1] > 10000) {
                                Tips.tip(com.priratra.langlibs.R.string.msg_doc_cannot_insert_img);
                                return;
                            }

                            ImgInfoBean imgInfoBean = new ImgInfoBean(uri);
                            if (CameraFragment.this.cameraState.type.getValue() != 4) {
                                CameraFragment.this.cameraState.type.getValue().intValue();
                            }

                            // take() is not called here; onResume replays it for the newest entry.
                            CameraFragment.this.newDocViewModel.imgInfoList.add(imgInfoBean);
                        }
                    }
                }

                public void onCancel() {
                }
            });
        }
    }

    /**
     * Takes a photo unless the camera is unbound or the tip overlay is visible. The capture button
     * stays disabled for the duration and is re-enabled on every outcome, so a second tap cannot
     * start an overlapping capture.
     */
    private void capture() {
        if (this.imageCapture == null) {
            Tips.tip(com.priratra.langlibs.R.string.msg_no_camera);
        } else if (this.binding.tipView.getVisibility() == 0) {
        } else {
            this.binding.capture.setClickable(false);
            // Named by the current time in milliseconds so successive shots get distinct cache
            // files.
            File imageFile = FileUtil.getCacheFile(this.requireContext(), System.currentTimeMillis() + ".jpg");
            ImageCapture.OutputFileOptions outputFileOptions = (new ImageCapture.OutputFileOptions.Builder(imageFile)).build();
            this.imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this.requireContext()), new ImageCapture.OnImageSavedCallback() {
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                    Uri uri = outputFileResults.getSavedUri();
                    if (uri == null) {
                        AppUtil.run(CameraFragment.this, () -> CameraFragment.this.binding.capture.setClickable(true));
                    } else {
                        // Decoding and re-saving the bitmap are handed to AppUtil.newThread; each
                        // outcome comes back through AppUtil.run before views are touched.
                        AppUtil.newThread(() -> {
                            Bitmap bitmap = ImageUtils.INSTANCE.getBitmap(CameraFragment.this, uri);
                            if (bitmap == null) {
                                AppUtil.run(CameraFragment.this, () -> CameraFragment.this.binding.capture.setClickable(true));
                            } else {
                                // The list keeps the re-saved file, while take() below receives
                                // the original capture URI for the thumbnail.
                                File compressImagefile = FileUtils.INSTANCE.saveBitmap(bitmap);
                                if (compressImagefile == null) {
                                    AppUtil.run(CameraFragment.this, () -> CameraFragment.this.binding.capture.setClickable(true));
                                } else {
                                    AppUtil.run(CameraFragment.this, () -> {
                                        // Checked again on return because the list may have filled
                                        // while the bitmap was processed; a full list drops the
                                        // new shot.
                                        if (CameraFragment.this.newDocViewModel.imgInfoList.size() >= CameraFragment.this.newDocViewModel.maxSize.getValue()) {
                                            CameraFragment.this.binding.capture.setClickable(true);
                                        } else {
                                            ImgInfoBean imgInfoBean = new ImgInfoBean(Uri.fromFile(compressImagefile));
                                            CameraFragment.this.newDocViewModel.imgInfoList.add(imgInfoBean);
                                            CameraFragment.this.binding.capture.setClickable(true);
                                            CameraFragment.this.take(uri);
                                        }

                                    });
                                }
                            }
                        });
                    }

                }

                // Errors show a tip only if the fragment is still attached, and the binding check
                // covers a view destroyed in the meantime.
                public void onError(@NonNull ImageCaptureException error) {
                    if (!CameraFragment.this.isAdded()) {
                    } else {
                        Tips.tip(com.priratra.langlibs.R.string.lb_operation_failed);
                        if (CameraFragment.this.binding != null) {
                            CameraFragment.this.binding.capture.setClickable(true);
                        }
                    }
                }
            });
        }

    }

    /**
     * Table and document restore always take exactly one image.
     */
    private void tableRestore() {
        this.newDocViewModel.maxSize.setValue(1);
        this.newDocViewModel.type = 3;
    }

    private void docRestore() {
        this.newDocViewModel.maxSize.setValue(1);
        this.newDocViewModel.type = 2;
    }

    /**
     * Text and handwriting OCR keep batch mode if it is already set to 9; any other limit becomes
     * 1.
     */
    private void textOcr() {
        if (this.newDocViewModel.maxSize.getValue() != 9) {
            this.newDocViewModel.maxSize.setValue(1);
        }

        this.newDocViewModel.type = 51;
    }

    private void handwriteOcr() {
        if (this.newDocViewModel.maxSize.getValue() != 9) {
            this.newDocViewModel.maxSize.setValue(1);
        }

        this.newDocViewModel.type = 5;
    }

    /**
     * Plain ID scan shows the overlay, either on the papers page with its picker or first on the
     * ID scan tip. It then selects the single-page sub-mode, which runs one() through the
     * idScanType observer.
     */
    private void papers() {
        this.binding.tipView.setVisibility(View.VISIBLE);
        if (AppMgr.getInstance().disableOcrTip(CameraState.TYPE_ID_SCAN)) {
            this.childNavController.navigate(R.id.typePapersFragment);
            this.binding.paperScanRecycler.setVisibility(View.VISIBLE);
        } else {
            this.childNavController.navigate(R.id.idScanTipFragment);
            this.binding.paperScanRecycler.setVisibility(View.GONE);
        }

        this.newDocViewModel.type = 6;
        this.cameraState.idScanType.setValue(CameraState.TYPE_ID_SCAN_ONE);
    }

    /**
     * Google ID scan has no paper picker. It goes straight to the size dialog when the tip is
     * disabled, otherwise it shows the tip, whose dismissal opens the dialog.
     */
    private void googlePapers() {
        if (AppMgr.getInstance().disableOcrTip(CameraState.GOOGLE_TYPE_ID_SCAN)) {
            this.binding.tipView.setVisibility(View.GONE);
            IdScanSizeDialog.newInstance().show(this.getChildFragmentManager(), "IdScanSizeDialog");
        } else {
            this.binding.tipView.setVisibility(View.VISIBLE);
            this.childNavController.navigate(R.id.idScanTipFragment);
        }

        this.newDocViewModel.type = 6;
    }

    /**
     * Each sub-mode handler resets the parallel lists and sets maxSize so that idTipList has one
     * tip per capture step. one() adds a front-card guide only outside the Google build, so
     * visibleViewList is empty there.
     */
    private void one() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.msg_single_side_only_tip1));
        if (!AppUtil.isGoogle()) {
            this.visibleViewList.add(this.binding.idCardFront);
        }

    }

    /**
     * Two steps. After the first photo, take() reads index 1 and shows the second tip and the back
     * guide; the second photo fills the limit and navigates on.
     */
    private void id() {
        this.newDocViewModel.maxSize.setValue(2);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.msg_id_card_scan_tip1));
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.msg_id_card_scan_tip2));
        this.visibleViewList.add(this.binding.idCardFront);
        this.visibleViewList.add(this.binding.idCardBack);
    }

    private void bank() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.msg_bank_card_scan_tip1));
        this.visibleViewList.add(this.binding.bankNum);
    }

    /**
     * Three steps, with tips and guides in the order front, back, bank number; list sizes 1 and 2
     * select entries 1 and 2.
     */
    private void idBank() {
        this.newDocViewModel.maxSize.setValue(3);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.msg_combination_scan_tip1));
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.msg_combination_scan_tip2));
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.msg_combination_scan_tip3));
        this.visibleViewList.add(this.binding.idCardFront);
        this.visibleViewList.add(this.binding.idCardBack);
        this.visibleViewList.add(this.binding.bankNum);
    }

    /**
     * Two steps, both using the grey line guide.
     */
    private void hukou() {
        this.newDocViewModel.maxSize.setValue(2);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(R.string.msg_household_register_scan_tip1));
        this.idTipList.add(this.getString(R.string.msg_household_register_scan_tip2));
        this.visibleViewList.add(this.binding.greyLine);
        this.visibleViewList.add(this.binding.greyLine);
    }

    private void driving() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(R.string.msg_driver_license_scan_tip1));
        this.visibleViewList.add(this.binding.greyLine);
    }

    private void vehicle() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(R.string.msg_driver_license_scan_tip2));
        this.visibleViewList.add(this.binding.greyLine);
    }

    /**
     * No guide view: visibleViewList stays empty, so scan mode shows only the tip.
     */
    private void house() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.lb_property_ownership_certificate));
    }

    private void diploma() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.lb_diploma));
    }

    private void degree() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.lb_graduate_degree_diploma));
    }

    private void passport() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.lb_passport));
        this.visibleViewList.add(this.binding.greyLine);
    }

    private void business() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.lb_business_license));
    }

    private void bill() {
        this.newDocViewModel.maxSize.setValue(1);
        this.idTipList.clear();
        this.visibleViewList.clear();
        this.idTipList.add(this.getString(com.priratra.langlibs.R.string.lb_invoice));
    }

    private void initListener() {
    }

    /**
     * Sizes the front-card guide from fixed design values scaled by reference, starting from a
     * copy of the border's layout params.
     */
    private void initCardFrontView() {
        FrameLayout.LayoutParams frontParams = new FrameLayout.LayoutParams(this.binding.idScanBorder.getLayoutParams());
        frontParams.width = (int)(this.reference * 311.0);
        frontParams.height = (int)(this.reference * 308.0);
        frontParams.leftMargin = (int)(this.reference * 153.0);
        frontParams.topMargin = (int)(this.reference * 550.0);
        this.binding.idCardFront.setLayoutParams(frontParams);
    }

    private void initCardBackView() {
        FrameLayout.LayoutParams frontParams = new FrameLayout.LayoutParams(this.binding.idScanBorder.getLayoutParams());
        frontParams.width = (int)(this.reference * 178.0);
        frontParams.height = (int)(this.reference * 184.0);
        frontParams.leftMargin = (int)(this.reference * 323.0);
        frontParams.topMargin = (int)(this.reference * 48.0);
        this.binding.idCardBack.setLayoutParams(frontParams);
    }

    private void initBankNumView() {
        FrameLayout.LayoutParams frontParams = new FrameLayout.LayoutParams(this.binding.idScanBorder.getLayoutParams());
        frontParams.width = (int)(this.reference * 86.0);
        frontParams.height = (int)(this.reference * 718.0);
        frontParams.leftMargin = (int)(this.reference * 174.0);
        // 16 is Gravity.CENTER_VERTICAL, so only the left margin positions this guide
        // horizontally.
        frontParams.gravity = 16;
        this.binding.bankNum.setLayoutParams(frontParams);
    }

    /**
     * Called after each new image, with the list already updated. When the list is full it
     * navigates on: a single-image limit goes to the picture list, or to the crop screen for types
     * 4 and 5; batch goes to the picture list or the edit screen. Otherwise it prepares the
     * preview for the next shot.
     */
    private void take(Uri uri) {
        if (this.newDocViewModel.imgInfoList.size() == this.newDocViewModel.maxSize.getValue()) {
            Bundle bundle = new Bundle();
            if (this.newDocViewModel.maxSize.getValue() == 1) {
                if (this.cameraState.type.getValue() != 4 && this.cameraState.type.getValue() != 5) {
                    this.navController.navigate(R.id.to_pictureList, bundle);
                } else {
                    this.navController.navigate(R.id.to_cropFragment, bundle);
                }

            } else {
                // The tip appears only when all 9 batch slots are used, just before navigating.
                if (this.newDocViewModel.imgInfoList.size() == 9) {
                    Tips.tip(this.getString(com.priratra.langlibs.R.string.lb_single_add_no_more_than, "9"));
                }

                if (this.cameraState.type.getValue() != 4 && this.cameraState.type.getValue() != 5) {
                    this.navController.navigate(R.id.to_pictureList, bundle);
                } else {
                    this.navController.navigate(R.id.to_editFragment, bundle);
                }

            }
        } else {
            Glide.with(this.requireContext()).load(uri).into(this.binding.imgs);
            this.binding.imgSize.setText(String.valueOf(this.newDocViewModel.imgInfoList.size()));
            if (this.cameraState.isIDScan.getValue()) {
                // The index equals the number of images taken, so it points at the next step's tip
                // and guide; with id(), one photo gives index 1, the back-card tip.
                int index = this.newDocViewModel.imgInfoList.size();
                this.binding.idCardFront.setVisibility(View.GONE);
                this.binding.idCardBack.setVisibility(View.GONE);
                this.binding.bankNum.setVisibility(View.GONE);
                this.binding.greyLine.setVisibility(View.GONE);
                // The Google ID scan type always shows the single-side tip instead of a list
                // entry.
                if (this.cameraState.type.getValue() == CameraState.GOOGLE_TYPE_ID_SCAN) {
                    this.binding.idTip.setText(com.priratra.langlibs.R.string.msg_single_side_only_tip1);
                } else {
                    this.binding.idTip.setText(this.idTipList.get(index));
                }

                // Scan mode updates the taken/limit counter here, while the thumbnail stays
                // hidden.
                this.binding.imgNumTip.setText(this.newDocViewModel.imgInfoList.size() + "/" + String.valueOf(this.newDocViewModel.maxSize.getValue()));
                if (!this.visibleViewList.isEmpty()) {
                    this.visibleViewList.get(index).setVisibility(View.VISIBLE);
                }
            } else {
                // Outside scan mode, the thumbnail and count badge appear only once at least one
                // image is held.
                this.binding.imgs.setVisibility(View.VISIBLE);
                this.binding.imgSize.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Replays take() with the newest image so the thumbnail, counter or forward navigation match
     * the list, including picks added by select().
     */
    public void onResume() {
        super.onResume();
        if (!this.newDocViewModel.imgInfoList.isEmpty()) {
            this.take(this.newDocViewModel.imgInfoList.get(this.newDocViewModel.imgInfoList.size() - 1).getUri());
        }

    }

    /**
     * Stops orientation callbacks and drops the binding; the camera provider callback and the
     * capture error path check binding for null afterwards.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.orientationEventListener != null) {
            this.orientationEventListener.disable();
        }

        this.binding = null;
    }

    /**
     * Maps sensor degrees to Surface rotation constants: 45-134 gives ROTATION_270 (3), 135-224
     * gives ROTATION_180 (2), 225-314 gives ROTATION_90 (1), and anything else, including 315
     * through 44 and the unknown value -1, gives ROTATION_0. For example, 100 degrees returns 3.
     */
    private int getTargetRotationFromOrientation(int orientation) {
        if (orientation >= 45 && orientation <= 134) {
            return 3;
        } else if (orientation >= 135 && orientation <= 224) {
            return 2;
        } else {
            return orientation >= 225 && orientation <= 314 ? 1 : 0;
        }
    }
}
