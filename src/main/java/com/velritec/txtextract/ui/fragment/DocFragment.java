/*
 * Shows a finished job's result in a ViewPager2 that can't be swiped and lets the user export it.
 * onCreate rebuilds item from the "itemJson" argument. onViewCreated then runs five setup steps,
 * and every one of them reads item. initPager may first fetch the real document address, which it
 * stores in fileUrl before setting urlReady. share() downloads that address into realFile and
 * opens a share dialog; if the address isn't known yet, it sets sharePending so that
 * sharePendingNow replays the export after the fetch succeeds. Export needs VIP status or an
 * example job; otherwise a VIP screen is shown, and its "DocFragmentExport" result calls share().
 */
package com.velritec.txtextract.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.velritec.txtextract.R;
import com.velritec.txtextract.data.AppModel;
import com.velritec.txtextract.databinding.FragmentDocBinding;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;
import com.velritec.txtextract.utile.ViewUtil;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseFragment;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.business.UserBehaviourMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.misc.HttpUtil;
import com.priratra.globallibs.ui.dialog.ShareDialog;
import com.priratra.globallibs.ui.dialog.Tips;

import java.io.File;

import org.json.JSONObject;

/**
 * 文档--预览-导出
 */
public class DocFragment extends BaseFragment {
    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    private FragmentDocBinding binding;
    private JobItemEntity item;
    private NavController navController;
    private OnBackPressedCallback backListener;
    /**
     * Starts as the first task's result_url and may be replaced by the address that initPager
     * fetches; share() downloads whatever it holds once urlReady is true.
     */
    private String fileUrl;
    /**
     * False until fileUrl holds the address to preview and export; written in initPager's network
     * callbacks and read by share().
     */
    private volatile boolean urlReady;
    /**
     * Holds an export request made before urlReady; sharePendingNow consumes it.
     */
    private boolean sharePending;
    /**
     * Local copy of fileUrl; once it is set, later exports share it without downloading again.
     */
    private File realFile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass itemJson, because every setup step in onViewCreated reads item.
        if (getArguments() != null) {
            String itemJson = getArguments().getString("itemJson");
            item = new Gson().fromJson(itemJson, JobItemEntity.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDocBinding.inflate(inflater, container, false);
        navController = NavHostFragment.findNavController(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener has to run before setListener, which registers the back callback that
        // initListener creates.
        initPager();
        initListener();
        setView();
        setClick();
        setListener();
    }

    private void initListener() {
        backListener = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back returns to mainFragment, which is kept on the stack, rather than to the
                // previous destination.
                navController.popBackStack(R.id.mainFragment, false);
            }
        };
    }

    private void initPager() {
        // 禁用滑动切换
        binding.viewPager.setUserInputEnabled(false);
        // Only the first task's result_url is used, so tasks must not be empty.
        fileUrl = item.tasks.get(0).result_url;
        urlReady = false;
        // There are three address forms: a URL ending in ".txt" returns JSON whose "url" field is
        // the document; one containing ".jobtxt" returns the address as plain text; anything else
        // is previewed directly. Example: for a 20-character URL ending in ".txt", lastIndexOf
        // gives 16, which equals 20 - 4, so the first branch runs.
        if (fileUrl.lastIndexOf(".txt") == (fileUrl.length() - 4)) {
            HttpUtil.getURLJson(fileUrl, new IGetDataListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    String url = result.optString("url");
                    fileUrl = url;
                    urlReady = true;
                    // The pager and any queued export are set up on the UI thread only once the
                    // address is known, so the pager stays empty until then.
                    runUI(() -> {
                        _initPager(url);
                        sharePendingNow();
                    });
                }

                @Override
                public void onFailure(Object errMsg) {
                    // Skip the error tip if the fragment has already left its host.
                    if (!isAdded()) {
                        return;
                    }
                    Tips.tipSysErr(errMsg);
                }
            });
        } else if (fileUrl.contains(".jobtxt")) {
            HttpUtil.getURLTxt(fileUrl, new IGetDataListener<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body is reported through onFailure with the errcode_10008 string
                    // instead of being used as an address.
                    if (result == null || result.isEmpty()) {
                        onFailure(com.priratra.langlibs.R.string.errcode_10008);
                        return;
                    }
                    fileUrl = result;
                    urlReady = true;
                    runUI(() -> {
                        _initPager(fileUrl);
                        sharePendingNow();
                    });
                }

                @Override
                public void onFailure(Object errMsg) {
                    Tips.tipSysErr(errMsg);
                }
            });

        } else {
            // A direct address is ready at once, so no export can be waiting for it.
            urlReady = true;
            _initPager(fileUrl);
        }
    }

    /**
     * The parameter shadows the field, so each page gets the address captured when the adapter was
     * created.
     */
    private void _initPager(String fileUrl) {
        binding.viewPager.setAdapter(new FragmentStateAdapter(DocFragment.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // jobtype 6 has a single page, the document preview; other types show the document
                // at 0 and the source images at 1, matching getItemCount.
                if (item.jobtype == 6) {
                    return DocPreviewFragment.newInstance(fileUrl);
                } else {
                    if (position == 0) {
                        return DocPreviewFragment.newInstance(fileUrl);
                    } else {
                        return DocImageFragment.newInstance(item);
                    }
                }
            }

            @Override
            public int getItemCount() {
                if (item.jobtype == 6)
                    return 1;
                else {
                    return 2;
                }
            }
        });
    }

    private void setView() {
        binding.title.setText(item.title);
        // For jobtype 6 only tabNew is visible, labelled PDF; otherwise tabOld takes its label
        // from getTypeStr.
        if (item.jobtype == 6) {
            binding.tabNew.setText(com.priratra.langlibs.R.string.btn_pdf);
            binding.tabOld.setVisibility(View.GONE);
        } else {
            binding.tabOld.setVisibility(View.VISIBLE);
            binding.tabOld.setText(getTypeStr());
        }
    }

    private void setClick() {
        binding.back.setOnClickListener(v -> {
            navController.popBackStack(R.id.mainFragment, false);
        });

        // Save writes nothing here: it only logs the event and returns to mainFragment.
        binding.save.setOnClickListener(v -> {
            // 统计用户行为
            AppEventRecorder.uiEvent("文档预览-保存");
            navController.popBackStack(R.id.mainFragment, false);
        });

        binding.tabNew.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("文档预览-图片");
            binding.viewPager.setCurrentItem(1);
        });

        binding.tabOld.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("文档预览-文档");
            binding.viewPager.setCurrentItem(0);
        });

        binding.export.setOnClickListener(v -> {
            // Taps are dropped when ViewUtil.isFastClick() returns false.
            if (!ViewUtil.isFastClick()) return;
            AppEventRecorder.uiEvent("文档预览-导出");

            // Example jobs export without VIP.
            if (MainMgr.getInstance().isVIP() || isExample()) {
                share();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("requestKey", "DocFragmentExport");

                // Both paths carry the request key DocFragmentExport, and a result posted under
                // that key runs share() through the listener in setListener.
                if (AppUtil.isGoogle()){
                    GoogleVipDialog.newInstance("DocFragmentExport", null, false)
                            .show(getParentFragmentManager(), "GoogleVipDialog");
                }else {
                    navController.navigate(R.id.to_vipFragment, bundle);
                }
            }
        });
    }

    private void setListener() {
        // Bound to the view lifecycle, so the callback is removed together with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backListener);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // jobtype 6 has only its PDF page, labelled on tabNew (tabOld is hidden)
                if (position == 0 && item.jobtype != 6) {
                    binding.tabNew.setSelected(false);
                    binding.tabOld.setSelected(true);
                } else {
                    binding.tabNew.setSelected(true);
                    binding.tabOld.setSelected(false);
                }
            }
        });
        // Listens on the parent FragmentManager, the same one the VIP dialog is shown on.
        getParentFragmentManager().setFragmentResultListener("DocFragmentExport", getViewLifecycleOwner(), (requestKey, result) -> share());

        AppModel.INSTANCE.getVipLiveData().observe(getViewLifecycleOwner(), isVip -> {
            // The VIP badge is hidden for VIP users and for example jobs, and shown otherwise.
            if (isVip || isExample()){
                binding.vipIcon.setVisibility(View.GONE);
            }else {
                binding.vipIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    // 分享
    private void share() {
        // On the first export, the download callback stores realFile and calls share() again; that
        // second pass takes this branch and opens the share dialog, calling showLoading once more
        // before hideLoading.
        showLoading();
        if (realFile != null) {
            if (!isAdded()) return;
            ShareDialog.share(requireActivity(), realFile.getPath());
            hideLoading();
            UserBehaviourMgr.getInstance().fileShare_success(0);
            return;
        }
        if (!urlReady) {
            // Export waits for the previewed document's address; it runs once initPager settles it.
            sharePending = true;
            hideLoading();
            return;
        }
        // The extension is taken from fileUrl and passed to the download together with the job
        // title.
        FileInfo fileInfo = FileUtil.getFileInfo(fileUrl);
        HttpUtil.downloadFile(fileUrl, item.title, fileInfo.fileExt, new IGetDataListener<String>() {
            @Override
            public void onSuccess(String result) {
                realFile = new File(result);
                share();
            }

            @Override
            public void onFailure(Object errMsg) {
                // hideLoading runs before the isAdded check, so the loading indicator is cleared
                // even when the tip is skipped.
                hideLoading();
                if (!isAdded()) {
                    return;
                }
                Tips.tipSysErr(errMsg);
            }
        });
    }

    /**
     * Called from initPager's success callbacks on the UI thread; the flag is cleared before
     * share() runs, so each queued request is replayed once.
     */
    private void sharePendingNow() {
        if (sharePending) {
            sharePending = false;
            share();
        }
    }

    //根据jobtype返回类型格式的类型名字
    private String getTypeStr() {
        // Case 33 returns the spreadsheet label only when the first task's query_data type is
        // "xlsx"; any other type, or an exception while reading it, falls through to the document
        // label.
        switch (item.jobtype) {
            case 3:
                return getString(com.priratra.langlibs.R.string.btn_xls);
            case 2:
                return getString(com.priratra.langlibs.R.string.btn_document);
            case 6:
                return getString(com.priratra.langlibs.R.string.btn_pdf);
            case 33:
                try {
                    if ("xlsx".equals(item.tasks.get(0).query_data.optString("type"))) {
                        return getString(com.priratra.langlibs.R.string.btn_xls);
                    }
                } catch (Exception ignored) {
                }
            default:
                return getString(com.priratra.langlibs.R.string.btn_document);
        }
    }

    private boolean isExample() {
        // A missing item counts as not an example, and optBoolean returns false when the flag is
        // absent.
        if (item == null) return false;
        return item.tasks.get(0).query_data.optBoolean("isExample");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the reference so the destroyed view tree can be released.
        binding = null;
    }
}
