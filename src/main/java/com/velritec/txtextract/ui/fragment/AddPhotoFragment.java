/*
 * Lets the user add images to a new document, either by taking photos with the back camera through
 * CameraX or by picking them from the gallery, in single or batch mode. Newly added images collect
 * in a pending list owned by this fragment. After each addition, take() decides whether to commit
 * them to the activity-scoped NewDocViewModel and navigate back, or to update the thumbnail and
 * count badge and keep going. The room left is maxSize minus images already in the view model
 * minus pending ones. Switching mode clears the pending list, and async camera callbacks check the
 * binding, which is nulled in onDestroyView.
 */
package com.velritec.txtextract.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.velritec.pdf.utils.FileUtils;
import com.velritec.pdf.utils.ImageUtils;
import com.velritec.txtextract.data.NewDocViewModel;
import com.velritec.txtextract.data.bean.ImgInfoBean;
import com.velritec.txtextract.databinding.FragmentAddPhotoBinding;
import com.velritec.txtextract.helper.GlideEngine;
import com.velritec.txtextract.helper.State;
import com.velritec.txtextract.utile.FileUtil;
import com.velritec.txtextract.utile.ImageUtil;
import com.velritec.txtextract.utile.ViewUtil;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.permission.PermissionTool;
import com.priratra.globallibs.ui.dialog.Tips;
import com.priratra.langlibs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AddPhotoFragment extends Fragment {

    private FragmentAddPhotoBinding binding;

    /**
     * Fragment-scoped state for the mode and the pending count, kept apart from the
     * activity-scoped view model shared with other screens.
     */
    private AddPhotoState addPhotoState;

    /**
     * Images added on this visit but not yet committed. addFinish appends all of them to
     * newDocViewModel.imgInfoList.
     */
    private List<ImgInfoBean> addImgInfoList = new ArrayList<>();

    private NavController navController;

    private NewDocViewModel newDocViewModel;

    /**
     * Stays null until the camera provider is bound, and stays null for good if no back camera is
     * found. capture() checks it.
     */
    private ImageCapture imageCapture;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAddPhotoBinding.inflate(inflater, container, false);

        addPhotoState = new ViewModelProvider(this).get(AddPhotoState.class);

        newDocViewModel = new ViewModelProvider(requireActivity()).get(NewDocViewModel.class);

        navController = NavHostFragment.findNavController(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCamera();
        setClick();
        setListener();
    }

    /**
     * Looks for a back-facing lens with Camera2 first. If none is found, or the camera list cannot
     * be read, it returns early and imageCapture stays null.
     */
    private void initCamera() {
        CameraManager cameraManager = (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
        boolean supportBackCamera = false;
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(id);
                Integer lens = cc.get(CameraCharacteristics.LENS_FACING);
                if (lens != null && lens == CameraCharacteristics.LENS_FACING_BACK) {
                    supportBackCamera = true;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        if (!supportBackCamera) {
            return;
        }

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());

        // The listener runs on the main executor once the provider is ready. The view may be gone
        // by then, so a null binding aborts.
        cameraProviderFuture.addListener(() -> {
            if (binding == null) {
                return;
            }

            // Preview and ImageCapture are bound together to the view lifecycle owner, so the
            // camera stops with the view and not with the fragment.
            try {
                // 获取 CameraProvider
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // 创建 Preview
                Preview preview = new Preview.Builder().build();
                // 选择后置摄像头
                CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

                // 构建 ImageCapture 用例
                imageCapture = new ImageCapture.Builder().build();

                // 绑定生命周期和相机
                cameraProvider.bindToLifecycle(getViewLifecycleOwner(), cameraSelector, imageCapture, preview);
            } catch (ExecutionException | InterruptedException e) {
                // A failure to get the provider leaves imageCapture null, so later captures report
                // that there is no camera.
                Tips.tip(R.string.lb_operation_failed);
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    private void setClick() {
        // The mode buttons only change state. The isSingle observer in setListener resets the
        // pending list and restyles both buttons.
        binding.simple.setOnClickListener(v -> {
            addPhotoState.isSingle.setValue(true);
        });

        binding.batch.setOnClickListener(v -> {
            addPhotoState.isSingle.setValue(false);
        });

        binding.back.setOnClickListener(v -> {
            navController.navigateUp();
        });

        binding.capture.setOnClickListener(v -> {
            // Taps for which ViewUtil.isFastClick returns false are ignored.
            if (!ViewUtil.isFastClick()) {
                return;
            }
            capture();
        });

        // Tapping the thumbnail commits the pending images and leaves, even when the remaining
        // room is not yet full.
        binding.imgs.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            Bundle bundle = new Bundle();
            if (newDocViewModel.imgInfoList.size() == 1) {
                bundle.putBoolean("isOne", true);
            }
            addFinish();
        });

        binding.select.setOnClickListener(v -> {
            // The gallery opens only after album permission is granted. The denial tip is skipped
            // if the fragment was detached while the request was pending.
            PermissionTool.requestAlbum((AppCompatActivity) requireActivity(), allGranted -> {
                if (allGranted) {
                    select();
                } else {
                    if (!isAdded()) {
                        return;
                    }
                    Tips.tip(R.string.lb_no_permission);
                }
            });
        });
    }

    private void setListener() {
        // Every mode change discards pending images and resets the count to zero, which hides the
        // thumbnail and badge through the addSize observer.
        addPhotoState.isSingle.observe(getViewLifecycleOwner(), isSingle -> {
            addImgInfoList.clear();
            addPhotoState.addSize.postValue(addImgInfoList.size());
            if (isSingle) {
                binding.simple.setBackgroundResource(com.velritec.txtextract.R.drawable.simple_batch_selected);
                binding.batch.setBackgroundResource(com.velritec.txtextract.R.drawable.simple_batch_select);
            } else {
                binding.simple.setBackgroundResource(com.velritec.txtextract.R.drawable.simple_batch_select);
                binding.batch.setBackgroundResource(com.velritec.txtextract.R.drawable.simple_batch_selected);
            }
        });

        // The thumbnail and count badge show only while at least one image is pending.
        addPhotoState.addSize.observe(getViewLifecycleOwner(), size -> {
            if (size > 0) {
                binding.imgs.setVisibility(View.VISIBLE);
                binding.imgSize.setVisibility(View.VISIBLE);
            } else {
                binding.imgs.setVisibility(View.GONE);
                binding.imgSize.setVisibility(View.GONE);
            }
        });
    }

    //拍照
    private void capture() {
        // imageCapture is null when there is no back camera or binding the camera failed.
        if (imageCapture == null) {
            Tips.tip(R.string.msg_no_camera);
            return;
        }
        // The capture button stays disabled until this shot is fully handled, and every exit path
        // below turns it back on.
        binding.capture.setClickable(false);
        // 创建一个临时文件用于保存拍摄的照片
        File photoFile = FileUtil.getCacheFile(requireContext(), System.currentTimeMillis() + ".jpg");

        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        // 拍摄照片并保存到文件
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(requireContext()), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                // 照片保存成功
                final Uri savedUri = outputFileResults.getSavedUri();
                if (savedUri == null) {
                    if (binding != null) {
                        binding.capture.setClickable(true);
                    }
                    return;
                }
                // Decoding and re-saving the photo runs on a new thread, and each UI update is
                // handed to AppUtil.run together with this fragment.
                AppUtil.newThread(() -> {
                    Bitmap bitmap = ImageUtils.INSTANCE.getBitmap(AddPhotoFragment.this, savedUri);
                    if (bitmap == null) {
                        AppUtil.run(AddPhotoFragment.this, () -> binding.capture.setClickable(true));
                        return;
                    }

                    // The pending entry points at this re-saved file, while take() shows the
                    // original saved URI as the thumbnail.
                    File file = FileUtils.INSTANCE.saveBitmap(bitmap);
                    if (file == null) {
                        AppUtil.run(AddPhotoFragment.this, () -> binding.capture.setClickable(true));
                        return;
                    }

                    AppUtil.run(AddPhotoFragment.this, () -> {
                        // This check compares only the committed images with maxSize. Whether the
                        // pending list fills the remaining room is decided in take().
                        if (newDocViewModel.imgInfoList.size() >= newDocViewModel.maxSize.getValue()) {
                            Tips.tip(getString(R.string.lb_single_add_no_more_than, "9"));
                            binding.capture.setClickable(true);
                            return;
                        }

                        ImgInfoBean img = new ImgInfoBean(Uri.fromFile(file));
                        addImgInfoList.add(img);
                        binding.capture.setClickable(true);
                        take(savedUri);
                    });
                });
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // 照片保存失败
                if (binding != null) {
                    binding.capture.setClickable(true);
                }
                if (isAdded()) {
                    Tips.tip(R.string.lb_operation_failed);
                }
            }
        });
    }

    //选择
    private void select() {
        //允许添加的最大数量
        int availableQuantity = newDocViewModel.maxSize.getValue() - newDocViewModel.imgInfoList.size() - addImgInfoList.size();
        // The room left is maxSize minus committed minus pending images. For example, with maxSize
        // 9, 5 committed and 2 pending, batch mode lets the user pick at most 2.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this).openGallery(SelectMimeType.ofImage()); // 选择 图片
        if (addPhotoState.isSingle.getValue()) {
            // Single mode refuses to open the picker when no room is left. Batch mode passes the
            // value straight to setMaxSelectNum.
            if (availableQuantity <= 0) {
                Tips.tip(getString(R.string.lb_single_add_no_more_than, "9"));
                return;
            }
            pictureSelectionModel.setSelectionMode(SelectModeConfig.SINGLE).isDirectReturnSingle(true);
        } else {
            pictureSelectionModel.isPreviewFullScreenMode(false).setSelectionMode(SelectModeConfig.MULTIPLE).setMaxSelectNum(availableQuantity);
        }

        pictureSelectionModel
                .setDefaultLanguage(2).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Results are ignored if the fragment was detached while the picker was
                        // open.
                        if (!isAdded()) {
                            return;
                        }

                        for (LocalMedia localMedia : result) {
                            Uri uri;
                            // Below Android 10 the picker path is a file path and is wrapped as a
                            // file URI. From Android 10 on it is parsed as a URI string.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                uri = Uri.fromFile(new File(localMedia.getPath()));
                            } else {
                                uri = Uri.parse(localMedia.getPath());
                            }

                            if (uri == null) {
                                return;
                            }

                            int[] imageDimensions = ImageUtil.getImageDimensions(requireContext(), uri);
                            // An image wider or taller than 10000 pixels stops the loop. Images
                            // before it stay pending, while it and all after it are dropped.
                            if (imageDimensions[0] > 10000 || imageDimensions[1] > 10000) {
                                Tips.tip(R.string.msg_doc_cannot_insert_img);
                                break;
                            }
                            ImgInfoBean imgInfoBean = new ImgInfoBean(uri);
                            // Picked images are only queued here. take() handles them later from
                            // onResume.
                            addImgInfoList.add(imgInfoBean);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Commits and leaves in single mode, or when the pending images exactly fill the remaining
     * room. For example, with maxSize 9 and 6 committed, the third pending image triggers
     * addFinish. Otherwise it shows the given URI as the thumbnail and the pending count on the
     * badge.
     */
    private void take(Uri uri) {
        //如果添加的最大数量已经满了
        if (addImgInfoList.size() == (newDocViewModel.maxSize.getValue() - newDocViewModel.imgInfoList.size()) || addPhotoState.isSingle.getValue()) {
            if (newDocViewModel.imgInfoList.size() == 9) {
                Tips.tip(getString(R.string.lb_single_add_no_more_than, "9"));
            }

            addFinish();
        } else {
            addPhotoState.addSize.setValue(addImgInfoList.size());
            Glide.with(requireContext()).load(uri).into(binding.imgs);
            binding.imgSize.setText(String.valueOf(addImgInfoList.size()));
            Log.d("rocor", addImgInfoList.size() + "");
            binding.imgs.setVisibility(View.VISIBLE);
            binding.imgSize.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pending images are appended after the committed ones in the shared view model before
     * navigating up.
     */
    private void addFinish() {
        newDocViewModel.imgInfoList.addAll(addImgInfoList);
        navController.navigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume with pending images, the last one is passed to take(). This is how
        // gallery picks queued in select() get committed or shown once this fragment is back in
        // front.
        if (!addImgInfoList.isEmpty()) {
            take(addImgInfoList.get(addImgInfoList.size() - 1).getUri());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Async camera callbacks test this so they skip view updates after the view is gone.
        binding = null;
    }

    /**
     * isSingle starts true (single mode) and addSize starts at zero. Both live in a ViewModel
     * scoped to this fragment.
     */
    public static class AddPhotoState extends ViewModel {
        public State<Boolean> isSingle = new State<>(true);
        public State<Integer> addSize = new State<>(0);
    }
}
