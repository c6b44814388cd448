/*
 * Shows the OCR results of one job: the page images sit in a pager and the selected page's
 * recognized text sits in an editable field, with save, copy, share, rescan and convert-to-Word
 * actions. The job arrives as JSON under "itemJson" in the arguments, is parsed in onCreate and is
 * handed to OcrResultsViewModel before the pager and listeners are built. currentPosition is the
 * shared state: the page-change callback writes it, loads that page's text through setText, and
 * the arrows, share, copy dialog and text watcher all read it. Edits in the field go back into the
 * view model, and the save button persists them. Word conversion needs VIP; otherwise the VIP flow
 * is started with the request key "OcrFragmentToWord", and that result later runs toWord.
 */
package com.velritec.txtextract.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.velritec.txtextract.R;
import com.velritec.txtextract.data.AppModel;
import com.velritec.txtextract.data.DocViewModel;
import com.velritec.txtextract.data.OcrResultsViewModel;
import com.velritec.txtextract.data.bean.ImgInfoBean;
import com.velritec.txtextract.databinding.FragmentOcrBinding;
import com.velritec.txtextract.helper.KeyboardStateObserver;
import com.velritec.txtextract.helper.MyException;
import com.velritec.txtextract.mgr.SubmitMgr;
import com.velritec.txtextract.ui.adapter.OcrImgAdapter;
import com.velritec.txtextract.ui.dialog.CopyDialog;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;
import com.velritec.txtextract.ui.dialog.ShareSelectDialog;
import com.velritec.txtextract.utile.ViewUtil;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseFragment;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.entity.JobtaskItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.permission.PermissionTool;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.Tips;

import io.reactivex.rxjava3.internal.observers.BlockingBaseObserver;

import java.util.ArrayList;

public class OcrFragment extends BaseFragment {
    private FragmentOcrBinding binding;
    private NavController navController;
    private OnBackPressedCallback backListener;
    /**
     * Job parsed from the "itemJson" argument; its tasks list, one entry per page, drives the
     * pager contents, the page label and the arrow bounds.
     */
    private JobItemEntity item;
    private OcrImgAdapter adapter;
    private OcrResultsViewModel ocrResultsViewModel;
    /**
     * Index into item.tasks of the visible page; only onPageSelected writes it, so it follows the
     * pager rather than the arrow clicks.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String itemStr = getArguments().getString("itemJson");
            item = new Gson().fromJson(itemStr, JobItemEntity.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOcrBinding.inflate(inflater, container, false);
        navController = NavHostFragment.findNavController(this);
        // Scoped to this fragment, not the activity, so the edited results belong to this fragment
        // instance only.
        ocrResultsViewModel = new ViewModelProvider(this).get(OcrResultsViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model must be initialised before the pager is filled, because page selection
        // immediately asks it for text by position.
        ocrResultsViewModel.init(item);

        initPager();
        // Must run before setListener, which registers backListener with the dispatcher and would
        // otherwise receive null.
        initListener();
        setView();
        setClick();
        setListener();
    }

    private void initPager() {
        adapter = new OcrImgAdapter();
        binding.imgPager.setAdapter(adapter);
        // One pager page per task, in the same order, so a pager position is also an index into
        // item.tasks.
        adapter.submitList(item.tasks);
    }

    private void initListener() {
        // Enabled from the start so system back pops everything above mainFragment instead of
        // returning to the previous destination; false keeps mainFragment itself on the stack.
        backListener = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navController.popBackStack(R.id.mainFragment, false);
            }
        };
    }

    private void setView() {
        binding.title.setText(item.title);
    }

    private void setClick() {
        binding.back.setOnClickListener(v -> {
            navController.popBackStack(R.id.mainFragment, false);
        });

        binding.save.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("Ocr预览-保存");
            showLoading();
            ocrResultsViewModel.saveModifiedContents(
                    new IGetDataListener<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // The save may finish after the fragment is detached; returning early
                            // avoids touching UI that no longer belongs to an attached fragment.
                            if (!isAdded()) {
                                return;
                            }
                            hideLoading();
                            Tips.tip(com.priratra.langlibs.R.string.lb_save_success);
                        }

                        @Override
                        public void onFailure(Object data) {
                            if (!isAdded()) {
                                return;
                            }
                            hideLoading();
                            Tips.tip(com.priratra.langlibs.R.string.lb_save_failed);
                        }
                    }
            );
        });
        binding.left.setOnClickListener(v -> {
            // Clamped at the first page: with currentPosition 0 the target is -1, which becomes 0
            // and leaves the pager where it is.
            int pos = currentPosition - 1;
            if (pos < 0)
                pos = 0;
            binding.imgPager.setCurrentItem(pos);
        });

        binding.right.setOnClickListener(v -> {
            int pos = currentPosition + 1;
            // Clamped at the last page: with 3 tasks and currentPosition 2 the target 3 becomes 2.
            if (pos >= item.tasks.size())
                pos = item.tasks.size() - 1;
            binding.imgPager.setCurrentItem(pos);
        });

        binding.reScanBtn.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("Ocr预览-重置");
            // Navigation to the camera happens only after the permission is granted; a denial just
            // shows a tip.
            PermissionTool.requestCamera(
                    (AppCompatActivity) requireActivity(),
                    granted -> {
                        if (!isAdded()) {
                            return;
                        }
                        if (granted) {
                            navController.navigate(R.id.to_cameraFragment);
                        } else {
                            Tips.tip(com.priratra.langlibs.R.string.lb_no_permission);
                        }
                    }
            );
        });

        binding.copy.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("Ocr预览-复制全部");
            ClipboardManager manager = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the field's current content, including unsaved edits, not the stored result.
            manager.setPrimaryClip(ClipData.newPlainText(null, binding.editText.getText()));
            Tips.tip(com.priratra.langlibs.R.string.lb_copied);
        });

        binding.toWord.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("Ocr预览-转Word");
            if (MainMgr.getInstance().isVIP()) {
                toWord();
            } else {
                toVip("OcrFragmentToWord");
            }
        });

        binding.buttonexport.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("Ocr预览-分享");
            // With several pages a dialog asks whether to share the current page or all pages; its
            // answer returns through the "ShareDialogCurrent" and "ShareDialogAll" results
            // registered in setListener. A single page is shared directly.
            if (item.tasks.size() > 1) {
                ShareSelectDialog.newInstance().show(getChildFragmentManager(), "ShareDialog");
                return;
            }

            ocrResultsViewModel.shareTxtFile(requireActivity(), currentPosition);
        });

        binding.seletcCopy.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("Ocr预览-自由复制");
            CopyDialog.newInstance(currentPosition)
                    .show(getChildFragmentManager(), "CopyDialog");
        });
    }

    /**
     * Gathers the "url" of each task into ImgInfoBean entries and submits them to SubmitMgr; the
     * loading indicator stays up until conversion succeeds or fails.
     */
    private void toWord() {
        showLoading();
        ArrayList<ImgInfoBean> paths = new ArrayList<>();
        for (JobtaskItemEntity task : item.tasks) {
            String url = task.query_data.optString("url");
            // Tasks whose url is empty are skipped, so only pages with an uploaded image take part
            // in the conversion.
            if (url.isEmpty()) {
                continue;
            }
            ImgInfoBean info = new ImgInfoBean(url);
            paths.add(info);
        }
        // Nothing to convert: the loading indicator is closed here because no callback will
        // arrive.
        if (paths.isEmpty()) {
            hideLoading();
            return;
        }
        SubmitMgr.execute(requireContext(), 2, paths, false, new SubmitMgr.CallBack() {
            @Override
            public void onSubmitSuccess(Object json) {
                if (!isAdded()) {
                    return;
                }
                // Activity-scoped, so the document list that shares this DocViewModel refreshes as
                // soon as the submission is accepted.
                new ViewModelProvider(requireActivity()).get(DocViewModel.class).refresh();
            }

            @Override
            public void onConvertSuccess(JobItemEntity res) {
                // Loading is hidden before the isAdded check, so the indicator is closed even when
                // the fragment has been detached.
                OcrFragment.this.hideLoading();
                if (!isAdded()) {
                    return;
                }
                if (res == null) {
                    return;
                }
                // The converted job is passed on under the same "itemJson" key that this fragment
                // reads in onCreate.
                String json = new Gson().toJson(res);
                Bundle bundle = new Bundle();
                bundle.putString("itemJson", json);
                // Navigation is posted through runUI rather than called directly from the
                // callback.
                runUI(() -> navController.navigate(R.id.docFragment, bundle));
            }

            @Override
            public void onFailure(Object obj) {
                hideLoading();
                if (!isAdded()) {
                    return;
                }
                Tips.tipSysErr(obj);
            }
        });
    }

    private void setListener() {
        // Tied to the view lifecycle, so the back callback is removed when the view is destroyed
        // and is not added twice on recreation.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                backListener);
        ViewUtil.controlKeyboardLayout(
                binding.motion,
                binding.scroll,
                getViewLifecycleOwner());
        KeyboardStateObserver.getKeyboardStateObserver(
                requireActivity(),
                getViewLifecycleOwner()).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                    }

                    @Override
                    public void onKeyboardHide() {
                        // Hiding the keyboard drops focus from the text field so it stops showing
                        // as being edited.
                        binding.editText.clearFocus();
                    }
                });
        binding.imgPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Updated before setText, which reads currentPosition to choose which page's text
                // to load.
                currentPosition = position;
                // Label is one-based: position 0 of 3 tasks formats with "1" and "3".
                String lab = getString(
                        com.priratra.langlibs.R.string.lb_page_of,
                        String.valueOf(position + 1),
                        String.valueOf(item.tasks.size()));
                binding.page.setText(lab);
                setText();
            }
        });

        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for programmatic setText too, so loaded text is written back unchanged;
                // only task ids already in the results map are updated, so typing never adds new
                // entries.
                int taskId = item.tasks.get(currentPosition).id;
                if (ocrResultsViewModel.getOcrResults().containsKey(taskId)) {
                    ocrResultsViewModel.putOcrResults(taskId, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Registered on the child manager because ShareSelectDialog is shown with
        // getChildFragmentManager.
        getChildFragmentManager().setFragmentResultListener(
                "ShareDialogCurrent", getViewLifecycleOwner(),
                (requestKey, bundle) -> {
                    ocrResultsViewModel.shareTxtFile(requireActivity(), currentPosition);
                });
        getChildFragmentManager().setFragmentResultListener(
                "ShareDialogAll", getViewLifecycleOwner(),
                (requestKey, bundle) -> {
                    ocrResultsViewModel.shareTXTFiles(requireActivity());
                });
        // Registered on the parent manager because GoogleVipDialog is shown there; the result
        // comes back once VIP is obtained and resumes the Word conversion.
        getParentFragmentManager().setFragmentResultListener(
                "OcrFragmentToWord", getViewLifecycleOwner(),
                (requestKey, bundle) -> {
                    toWord();
                });
        AppModel.INSTANCE.getVipLiveData().observe(
                getViewLifecycleOwner(),
                vip -> {
                    if (vip) {
                        // The VIP badge on the Word button shows only for non-VIP users and
                        // updates live when the status changes.
                        binding.vipSign3.setVisibility(View.GONE);
                    } else {
                        binding.vipSign3.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void toVip(String requestKey) {
        // Google builds show a dialog; other builds navigate to the VIP screen, passing the same
        // request key in the bundle.
        if (AppUtil.isGoogle()) {
            GoogleVipDialog.newInstance(requestKey, null, false)
                    .show(getParentFragmentManager(), "GoogleVipDialog");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("requestKey", requestKey);
        navController.navigate(R.id.to_vipFragment, bundle);
    }

    private void setText() {
        // onNext posts to the UI thread and checks binding because the view may be destroyed
        // before the text arrives; onError shows only MyException reasons and ignores other
        // errors.
        ocrResultsViewModel.getTxt(currentPosition).subscribe(new BlockingBaseObserver<String>() {
            @Override
            public void onNext(@NonNull String s) {
                runUI(() -> {
                    if (binding != null) {
                        binding.editText.setText(s);
                    }
                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (UIUtil.isDestoryed(OcrFragment.this)) {
                    return;
                }
                if (e instanceof MyException) {
                    MyException myException = (MyException) e;
                    Tips.tipSysErr(myException.getReasonObj());
                }
            }
        });
    }

    /**
     * False when no job was parsed; otherwise reads the "isExample" flag of the first task only.
     */
    private boolean isExample() {
        if (item == null) {
            return false;
        }
        return item.tasks.get(0).query_data.optBoolean("isExample");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the view hierarchy is not kept after destruction; setText's posted callback
        // checks for this null.
        binding = null;
    }
}
