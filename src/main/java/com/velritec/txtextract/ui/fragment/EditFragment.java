/*
 * Drives the image editing step before a document conversion: it shows the images held in the
 * activity-scoped NewDocViewModel in a pager, where the user can page, rotate, crop or add images,
 * then submits them. On "next", a free-use or VIP check runs first. The conversion then writes
 * each image to a new cache JPEG with its rotation applied, one image at a time, swaps each entry
 * in the shared list, and only then calls SubmitMgr. The VIP screen or dialog returns through the
 * "EditFragmentSubmit" result key, which restarts the same chain. A finished job is serialised to
 * JSON and opens a result screen chosen by its job type.
 */
package com.velritec.txtextract.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.velritec.pdf.utils.FileUtils;
import com.velritec.txtextract.R;
import com.velritec.txtextract.data.DocViewModel;
import com.velritec.txtextract.data.NewDocViewModel;
import com.velritec.txtextract.data.bean.ImgInfoBean;
import com.velritec.txtextract.databinding.FragmentEditBinding;
import com.velritec.txtextract.mgr.AppMgr;
import com.velritec.txtextract.mgr.SubmitMgr;
import com.velritec.txtextract.ui.adapter.EditImgAdapter;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;
import com.velritec.txtextract.utile.FileUtil;
import com.velritec.txtextract.utile.ViewUtil;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseFragment;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.ui.dialog.Tips;
import com.priratra.globallibs.ui.dialog.TopTipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EditFragment extends BaseFragment {

    //布局对象
    private FragmentEditBinding binding;

    /**
     * Activity-scoped and shared with other screens; it is only refreshed here, once the job has
     * been submitted.
     */
    private DocViewModel docViewModel;
    //当前正在编辑的图片ViewModel数据
    private NewDocViewModel newDocViewModel;
    /**
     * Used for every move from this screen: crop, add photo, VIP, result pages and back.
     */
    private NavController navController;
    //当前显示的图片
    private int currentPosition = 0;
    /**
     * Built once per view in initPager; the rotate buttons send their changes through it, using
     * currentPosition.
     */
    private EditImgAdapter adapter;
    //来自例子的转换
    private int exampleType = -1;
    /**
     * Created in onCreate and closed in onDestroyView, so the hint does not outlive the view.
     */
    private TopTipDialog topTipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the tap-to-edit hint each time the fragment is created, timed by showByTime with
        // 3000.
        topTipDialog = TopTipDialog.newInstance(getString(com.priratra.langlibs.R.string.lb_click_to_edit));
        topTipDialog.showByTime(requireActivity(), 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //实例化布局对象
        binding = FragmentEditBinding.inflate(inflater, container, false);
        //获取父级共享的数据模型
        docViewModel = new ViewModelProvider(requireActivity()).get(DocViewModel.class);
        // Scoped to the activity, so the crop and add-photo screens reached from here work on this
        // same image list.
        newDocViewModel = new ViewModelProvider(requireActivity()).get(NewDocViewModel.class);
        navController = NavHostFragment.findNavController(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        initPager();
        initListener();
        setClick();
        setListener();
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // -1 means a normal session; only the value 4 changes behaviour below (sample images,
            // ripple hint, no free-use check, example flag on submit).
            exampleType = args.getInt("example_type", -1);
        }
        // For the sample case, the image list is replaced by two bundled drawables copied into the
        // cache. The second copy gets a "_2" suffix, so the two files have different names even
        // when both copies run in the same millisecond.
        if (exampleType == 4) {
            ArrayList<ImgInfoBean> data = new ArrayList<>();
            {
                Uri uri = Uri.fromFile(FileUtils.INSTANCE.copyDrawableToCache(R.drawable.id_example1, System.currentTimeMillis() + ".jpg"));
                ImgInfoBean img = new ImgInfoBean(uri);
                data.add(img);
            }
            {
                Uri uri = Uri.fromFile(FileUtils.INSTANCE.copyDrawableToCache(R.drawable.id_example2, System.currentTimeMillis() + "_2.jpg"));
                ImgInfoBean img = new ImgInfoBean(uri);
                data.add(img);
            }
            newDocViewModel.imgInfoList = data;
        }
    }

    private void initView() {
        // Add is offered only while there is room. For example, maxSize 9 with 9 images hides it,
        // and with 8 images shows it.
        if (newDocViewModel.maxSize.getValue() > newDocViewModel.imgInfoList.size()) {
            binding.add.setVisibility(View.VISIBLE);
        } else {
            binding.add.setVisibility(View.GONE);
        }

        if (exampleType == 4) {
            binding.rippleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the layout keeps the ripple's space.
            binding.rippleView.setVisibility(View.INVISIBLE);
        }
    }

    private void initPager() {
        // Tapping a page opens the crop screen for that page's position, just as the crop button
        // does for the current page.
        adapter = new EditImgAdapter(newDocViewModel.imgInfoList, (position) ->
        {
            // The tap goes through only when ViewUtil.isFastClick() returns true; the same gate
            // guards crop and next.
            if (!ViewUtil.isFastClick()) {
                return;
            }
            AppEventRecorder.uiEvent("剪切照片");
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            navController.navigate(R.id.to_cropFragment, bundle);
        });
        binding.pager.setAdapter(adapter);
    }

    private void initListener() {

    }

    private void setClick() {
        binding.back.setOnClickListener(view -> {
            this.navController.navigateUp();
        });
        binding.left.setOnClickListener(view -> {
            // Clamped at the first page. For example, at position 0 the target -1 becomes 0.
            int p = currentPosition - 1;
            if (p < 0) {
                p = 0;
            }
            binding.pager.setCurrentItem(p);
        });
        binding.right.setOnClickListener(view -> {
            int max = newDocViewModel.imgInfoList.size();
            // Clamped at the last page. For example, with 3 images at position 2 the target 3
            // becomes 2.
            int p = currentPosition + 1;
            if (p >= max) {
                p = max - 1;
            }
            binding.pager.setCurrentItem(p);
        });
        binding.add.setOnClickListener(view -> {
            AppEventRecorder.uiEvent("添加照片");
            this.navController.navigate(R.id.to_addPhotoFragment);
        });
        binding.turnLeft.setOnClickListener(view -> {
            // Rotation is only recorded through the adapter here; the pixels are turned later, in
            // rotateBitmap, when next is pressed.
            adapter.turnLeft(currentPosition);
        });
        binding.turnRight.setOnClickListener(view -> {
            adapter.turnRight(currentPosition);
        });
        binding.crop.setOnClickListener(view -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            AppEventRecorder.uiEvent("剪切照片");
            Bundle bundle = new Bundle();
            bundle.putInt("position", currentPosition);
            navController.navigate(R.id.to_cropFragment, bundle);
        });

        binding.next.setOnClickListener(view -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            next();
        });

    }

    private void next() {
        newDocViewModel.uiEvent();
        // The free-use counter key is per document type. For example, type 3 gives "FreeTimes3".
        String key = "FreeTimes" + newDocViewModel.type;
        // Sample conversions and VIP users skip the free-use check. Others go on only while
        // SubmitMgr.hasFree reports a free use left for this key.
        if (exampleType != 4 &&
                !MainMgr.getInstance().isVIP() &&
                !SubmitMgr.hasFree(key)) {
            if (AppUtil.isGoogle()) {
                // Both branches pass "EditFragmentSubmit" as the request key, and setListener
                // resumes the conversion when that result comes back.
                GoogleVipDialog.newInstance("EditFragmentSubmit", null, AppMgr.showAd(newDocViewModel.type))
                        .show(getParentFragmentManager(), "GoogleVipDialog");
            } else {
                Tips.tip(com.priratra.langlibs.R.string.msg_free_exhausted_tip);
                //转到VIP界面
                Bundle bundle = new Bundle();
                bundle.putString("requestKey", "EditFragmentSubmit");
                navController.navigate(R.id.to_vipFragment, bundle);
            }
        } else {
            //在此之前对裁剪过的图片进行处理，生成新的图片
            recursiveRotateBitmap(0);
        }
    }

    private void recursiveRotateBitmap(int idx) {
        // Runs again for each image. The loading view is hidden only by a failure in rotateBitmap
        // or by a submit callback.
        showLoading();
        // Ends the chain. For example, with 2 images: index 0 is written and stored, then index 1,
        // then index 2 equals the size and submit runs.
        if (idx == newDocViewModel.imgInfoList.size()) {
            //转换当前目标
            submit();
            return;
        }
        ImgInfoBean img = newDocViewModel.imgInfoList.get(idx);
        // Recursing from inside the callback keeps the images in order, one at a time, each
        // finished before the next starts.
        rotateBitmap(img, (uri) ->
        {
            ImgInfoBean imgInfoBean = new ImgInfoBean(uri);
            // The list entry is replaced with a bean built only from the new file's Uri.
            newDocViewModel.imgInfoList.set(idx, imgInfoBean);
            recursiveRotateBitmap(idx + 1);
        });
    }


    private void setListener() {
        //左右滑动的监听
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                // Keeps currentPosition in step with the pager, because the arrow, rotate and crop
                // buttons all act on it.
                currentPosition = pos;
                // Counter is 1-based. For example, page 0 of 3 shows "[  1/3  ]".
                binding.pagetextView.setText("[  " + (pos + 1) + "/" + newDocViewModel.imgInfoList.size() + "  ]");
            }
        });

        //子Fragment返回处理
        getParentFragmentManager().setFragmentResultListener("EditFragmentSubmit", this.getViewLifecycleOwner(), (requestKey, result) ->
        {
            // Returned from the VIP dialog or screen, so the images are processed and submitted
            // without pressing next again.
            recursiveRotateBitmap(0);
        });
    }

    /**
     * 重新编码图片并保存到缓存文件
     */
    private void rotateBitmap(ImgInfoBean img, IExecListener<Uri> listener) {

        // Decodes the image with Glide, turned by its rotation, and writes it to a new cache file
        // as JPEG at quality 100.
        Glide.with(requireContext())
                .asBitmap()
                .load(img.getUri())
                .transform(new Rotate(img.getRotate()))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The callback can arrive after the fragment has left, when requireContext
                        // would throw, so it stops here.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            // A fresh timestamp-named cache file is used for every image, and the
                            // Uri of that file is what goes into the list.
                            File file = FileUtil.getCacheFile(requireContext(), System.currentTimeMillis() + ".jpg");
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                            } finally {
                                // The stream is closed even when compress or flush throws. An
                                // IOException then skips the listener, which stops the chain and
                                // shows the error tip.
                                out.close();
                            }
                            listener.onSuccess(Uri.fromFile(file));
                        } catch (IOException ex) {
                            if (!isAdded()) {
                                return;
                            }
                            hideLoading();
                            Tips.tip(com.priratra.langlibs.R.string.errcode_10010);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed decode ends the chain: loading is hidden, the error tip is
                        // shown, and the list is left partly rewritten.
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        Tips.tip(com.priratra.langlibs.R.string.errcode_10010);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // 在加载被清除时的回调
                    }
                });


    }

    /**
     * 提交当前图片进行转换
     */
    private void submit() {
        // The third argument marks a sample conversion, which is the same flag that bypassed the
        // free-use check in next.
        SubmitMgr.execute(requireContext(), newDocViewModel, exampleType == 4, new SubmitMgr.CallBack() {
            @Override
            public void onConvertSuccess(JobItemEntity jobItem) {
                //跳转
                hideLoading();
                // Navigation is posted through runUI, so it runs on the UI thread.
                runUI(() -> navByType(jobItem));
            }

            @Override
            public void onFailure(Object msg) {
                hideLoading();
                Tips.tipSysErr(msg);
            }

            @Override
            public void onSubmitSuccess(Object jobId) {
                //刷新
                docViewModel.refresh();
            }
        });
    }

    private void navByType(JobItemEntity jobItem) {
        //转换到目标页面
        Gson gson = new Gson();
        // The whole job item goes to the result screen as JSON under "itemJson".
        String itemJson = gson.toJson(jobItem);
        Bundle bundle = new Bundle();
        bundle.putString("itemJson", itemJson);
        // Job types 2, 3, 33 and 6 open the document screen, and 41, 5 and 51 open the OCR screen.
        // Any other type leaves the user on this screen.
        if (jobItem.jobtype == 3 ||
                jobItem.jobtype == 2 ||
                jobItem.jobtype == 33
        ) {
            navController.navigate(R.id.to_docFragment, bundle);
        } else if (jobItem.jobtype == 41 ||
                jobItem.jobtype == 5 ||
                jobItem.jobtype == 51) {
            navController.navigate(R.id.to_ocrFragment, bundle);
        } else if (jobItem.jobtype == 6) {
            navController.navigate(R.id.to_docFragment, bundle);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (topTipDialog != null) {
            topTipDialog.close();
        }
        // Cleared because the binding holds the view hierarchy, which must not be kept past
        // onDestroyView.
        binding = null;
    }
}
