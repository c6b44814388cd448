/*
 * Shows one image from the shared new-document list in a crop view and lets the user rotate it or
 * select the full image. On next, it writes the crop to a cache JPEG that replaces the list entry
 * at the given position. When maxSize is 1, the crop also starts the submit. VIP users, or types
 * that still have free uses, submit at once. Others go to a VIP dialog or page that reports back
 * under EditFragmentSubmit, which setListener turns into a submit. A finished conversion navigates
 * by job type; with any other maxSize, next just navigates up.
 */
package com.velritec.txtextract.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.velritec.txtextract.data.DocViewModel;
import com.velritec.txtextract.data.NewDocViewModel;
import com.velritec.txtextract.data.bean.ImgInfoBean;
import com.velritec.txtextract.databinding.FragmentCropBinding;
import com.velritec.txtextract.mgr.AppMgr;
import com.velritec.txtextract.mgr.SubmitMgr;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;
import com.velritec.txtextract.utile.FileUtil;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseFragment;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.file.BitmapUtils;
import com.priratra.globallibs.ui.dialog.Tips;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
裁剪
 */
public class CropFragment extends BaseFragment {

    private FragmentCropBinding binding;

    private DocViewModel docViewModel;

    private NavController navController;

    private NewDocViewModel newDocViewModel;

    /**
     * Index into newDocViewModel.imgInfoList of the image being cropped, taken from the position
     * argument, or 0 if it is absent.
     */
    private int position = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCropBinding.inflate(inflater, container, false);

        newDocViewModel = new ViewModelProvider(requireActivity()).get(NewDocViewModel.class);

        docViewModel = new ViewModelProvider(requireActivity()).get(DocViewModel.class);

        navController = NavHostFragment.findNavController(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty shared list means there is nothing to crop, so the screen closes before
        // get(position) is reached.
        if (newDocViewModel.imgInfoList.size() == 0) {
            navController.navigateUp();
            return;
        }

        initCrop();

        setClick();

        setListener();
    }

    private void initCrop() {
        int type = newDocViewModel.type;
        ImgInfoBean imgInfoBean = newDocViewModel.imgInfoList.get(position);
        // The entry's saved rotation is applied while decoding, and RGB_565 is requested to lower
        // memory per pixel.
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).transform(new Rotate(imgInfoBean.getRotate()));
        Glide.with(requireContext()).setDefaultRequestOptions(requestOptions).asBitmap().load(imgInfoBean.getUri()).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The bitmap is set on the crop view through runUI, and this is skipped if the
                // view was destroyed meanwhile. Auto scan is enabled only when type is 6.
                runUI(() -> {
                    if (binding == null) {
                        return;
                    }
                    binding.crop.setAutoScanEnable(type == 6);
                    binding.crop.setImageToCrop(bitmap);
                });
                // Returning false lets Glide still deliver the bitmap to the crop view target.
                return false;
            }
        }).into(binding.crop);
    }

    private void setClick() {
        binding.back.setOnClickListener(v -> {
            NavHostFragment.findNavController(this).navigateUp();
        });

        // Each turn rotates the crop view's current bitmap, so turns accumulate. Errors are only
        // logged.
        binding.turnLeft.setOnClickListener(v -> {
            try {
                // 逆时针旋转 90 度
                Bitmap rotated = BitmapUtils.rotate(binding.crop.getBitmap(), -90);
                binding.crop.setImageToCrop(rotated);
            } catch (Exception e) {
                AppUtil.e(e.getMessage());
            }
        });

        binding.turnRight.setOnClickListener(v -> {
            try {
                // 顺时针旋转 90 度
                Bitmap rotated = BitmapUtils.rotate(binding.crop.getBitmap(), 90);
                binding.crop.setImageToCrop(rotated);
            } catch (Exception e) {
                AppUtil.e(e.getMessage());
            }
        });

        binding.all.setOnClickListener(v -> {
            try {
                binding.crop.setFullImgCrop();
            } catch (Exception e) {
                AppUtil.e(e.getMessage());
            }
        });

        binding.next.setOnClickListener(v -> {
            try {
                // The crop is written as a quality-100 JPEG into a new cache file named by the
                // current time. try-with-resources closes the stream before the URI is stored.
                File file = FileUtil.getCacheFile(requireContext(), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    binding.crop.crop().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                }
                newDocViewModel.imgInfoList.set(position, new ImgInfoBean(Uri.fromFile(file)));
                // maxSize of 1 marks a single-image flow that submits right after cropping. Any
                // other value just navigates up.
                if (newDocViewModel.maxSize.getValue() == 1) {
                    //免费次数ui展示
                    newDocViewModel.uiEvent();
                    // Free uses are tracked per document type. For example, type 6 checks
                    // FreeTimes6.
                    String key = "FreeTimes" + newDocViewModel.type;
                    //VIP直接提交
                    if (MainMgr.getInstance().isVIP() || SubmitMgr.hasFree(key)) {
                        submit();
                    } else {
                        // Both purchase paths carry EditFragmentSubmit as the request key, which
                        // setListener maps to submit.
                        if (AppUtil.isGoogle()) {
                            GoogleVipDialog dialog = GoogleVipDialog.newInstance("EditFragmentSubmit", null, AppMgr.showAd(newDocViewModel.type));
                            dialog.show(getParentFragmentManager(), "GoogleVipDialog");
                        } else {
                            //无免费次数进入购买页
                            Tips.tip(com.priratra.langlibs.R.string.msg_free_exhausted_tip);
                            Bundle args = new Bundle();
                            args.putString("requestKey", "EditFragmentSubmit");
                            navController.navigate(com.velritec.txtextract.R.id.to_vipFragment, args);
                        }
                    }
                } else {
                    NavHostFragment.findNavController(this).navigateUp();
                }
            } catch (IOException e) {
                // A failure while writing the file shows an error tip. Other failures are only
                // logged.
                AppUtil.e(e.getMessage());
                Tips.tip(com.priratra.langlibs.R.string.errcode_10010);
            } catch (Exception e) {
                AppUtil.e(e.getMessage());
            }
        });
    }

    private void setListener() {
        // Bound to the view lifecycle, so the listener is removed with the view. A result under
        // EditFragmentSubmit from the purchase flow triggers submit.
        getParentFragmentManager().setFragmentResultListener("EditFragmentSubmit", getViewLifecycleOwner(), (requestKey, result) -> {
            submit();
        });
    }

    private void submit() {
        showLoading();
        // onSubmitSuccess only refreshes the shared document list. onConvertSuccess and onFailure
        // hide the loading overlay, and both do nothing if the fragment is detached.
        SubmitMgr.execute(requireContext(), newDocViewModel, false, new SubmitMgr.CallBack() {
            @Override
            public void onSubmitSuccess(Object result) {
                docViewModel.refresh();
            }

            @Override
            public void onConvertSuccess(JobItemEntity jobItemEntity) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                runUI(() -> {
                    navByType(jobItemEntity);
                });
            }

            @Override
            public void onFailure(Object msg) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                Tips.tipSysErr(msg);
            }
        });
    }

    //根据类型跳转
    private void navByType(JobItemEntity jobItemEntity) {
        // The job is passed on as JSON under itemJson. Job types 2, 3, 33 and 6 go to
        // to_docFragment, 41, 5 and 51 go to to_ocrFragment, and any other type navigates nowhere.
        String json = new Gson().toJson(jobItemEntity);
        Bundle args = new Bundle();
        args.putString("itemJson", json);
        if (jobItemEntity.jobtype == 3 || jobItemEntity.jobtype == 2 || jobItemEntity.jobtype == 33) {
            navController.navigate(com.velritec.txtextract.R.id.to_docFragment, args);
        } else if (jobItemEntity.jobtype == 41 || jobItemEntity.jobtype == 5 || jobItemEntity.jobtype == 51) {
            navController.navigate(com.velritec.txtextract.R.id.to_ocrFragment, args);
        } else if (jobItemEntity.jobtype == 6) {
            navController.navigate(com.velritec.txtextract.R.id.to_docFragment, args);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so the Glide callback, which checks binding, does not touch a destroyed view.
        binding = null;
    }
}
