/*
 * Runs the home screen, which lists documents and folders from an activity-shared view model. From
 * it the user can open a folder, search by title, switch the sort order and layout, select items
 * to rename, move, merge or delete them, and open the camera or membership screens. onViewCreated
 * builds everything in a fixed order: animators and callbacks first, then the adapter, then the
 * saved sort, then click handlers and observers. Screen modes are flags in MainFragmentStates, and
 * their observers run the bar animations and keep the back-press callback in step. Dialog and
 * login answers come back as fragment results keyed by strings, and data changes report through
 * getDefGetDataListenner, which reloads the list on success.
 */
package com.velritec.txtextract.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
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
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.velritec.txtextract.data.DocViewModel;
import com.velritec.txtextract.databinding.FragmentMainBinding;
import com.velritec.txtextract.helper.State;
import com.velritec.txtextract.mgr.AppMgr;
import com.velritec.txtextract.ui.activity.BaseMainActivity;
import com.velritec.txtextract.ui.adapter.DocAdapter;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;
import com.velritec.txtextract.ui.dialog.InputDialog;
import com.velritec.txtextract.ui.dialog.TipDialog;
import com.velritec.txtextract.utile.AnimUtil;
import com.velritec.txtextract.utile.ViewUtil;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragment;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.permission.PermissionTool;
import com.priratra.globallibs.ui.dialog.Tips;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Lambdas and animator listeners set up here can fire after onDestroyView has nulled binding,
 * which is why many of them check binding before touching views.
 */
public class MainFragment extends BaseFragment {
    private NavController navController;
    private FragmentMainBinding binding;
    /**
     * Scoped to this fragment, so the mode flags persist when the view is destroyed and rebuilt,
     * while docViewModel and mainState are shared with the activity.
     */
    private MainFragmentStates mStates;
    private BaseMainActivity.MainState mainState;
    private DocViewModel docViewModel;
    private DocAdapter adapter;
    /**
     * Created once per view in initAnim; the observers in setListener start them, so initAnim has
     * to run before setListener.
     */
    private ValueAnimator searchBarGone, searchBarVisible, sortBarGone, sortBarVisible;
    /**
     * navShow slides the bottom menu out and then brings back the bottom nav and camera button;
     * menuShow does the reverse.
     */
    private AnimatorSet navShow, menuShow;
    /**
     * Set when selection mode starts off, so the first false that reaches the select observer does
     * not replay navShow over a nav bar that is already in place; the observer clears it after one
     * use.
     */
    private boolean skipNavShow;
    private OnBackPressedCallback backPressedCallback;
    private DocViewModel.CallBack docViewModelCallBack;
    private DocAdapter.CallBack docAdapterCallBack;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        navController = NavHostFragment.findNavController(this);
        // Activity scoped, so the list and its callback registry outlive this view; that is why
        // the callback added in setListener is removed in onDestroyView.
        docViewModel = new ViewModelProvider(requireActivity()).get(DocViewModel.class);
        mStates = new ViewModelProvider(this).get(MainFragmentStates.class);
        mainState = new ViewModelProvider(requireActivity()).get(BaseMainActivity.MainState.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.title.setText(AppUtil.getAppName());
        // Order matters: initListener builds docAdapterCallBack before initRecycle hands it to the
        // adapter, setSort needs the adapter and recycler, and the observers in setListener start
        // animators made by initAnim.
        initView();
        initAnim();
        initListener();
        initRecycle();
        setSort();
        setClick();
        setListener();
    }


    private void initView() {
        binding.main.setSelected(true);
    }

    private void initAnim() {
        skipNavShow = !mStates.select.getValue();
        // The nav bar and the camera button use the same distance, so they slide as one.
        final float imgMoveY = getResources().getDimension(R.dimen.dp_70);
        AnimatorSet nav = new AnimatorSet();
        // Slides both views down from 0 to imgMoveY; only the nav is set GONE at the end, so the
        // camera button stays visible but moved.
        nav.play(AnimUtil.getMoveYAnim(binding.bottomNav, 0, imgMoveY)).with(AnimUtil.getMoveYAnim(binding.btnCamera, 0, imgMoveY));
        nav.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An animation can end after onDestroyView has set binding to null, so every
                // listener here returns early in that case.
                if (binding == null) {
                    return;
                }
                binding.bottomNav.setVisibility(View.GONE);
            }
        });
        // Reverse slide; the nav is made VISIBLE at the start so it can be seen while moving up.
        AnimatorSet navSet = new AnimatorSet();
        navSet.play(AnimUtil.getMoveYAnim(binding.bottomNav, imgMoveY, 0))
                .with(AnimUtil.getMoveYAnim(binding.btnCamera, imgMoveY, 0));
        navSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (binding == null) {
                    return;
                }
                binding.bottomNav.setVisibility(View.VISIBLE);
            }
        });
        final float menuMoveY = getResources().getDimension(R.dimen.dp_50);
        ObjectAnimator menu = AnimUtil.getMoveYAnim(binding.bottomMenu, 0, menuMoveY, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (binding == null) {
                    return;
                }
                binding.bottomMenu.setVisibility(View.GONE);
            }
        });
        ObjectAnimator menuSet = AnimUtil.getMoveYAnim(binding.bottomMenu, menuMoveY, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (binding == null) {
                    return;
                }
                binding.bottomMenu.setVisibility(View.VISIBLE);
            }
        });
        navShow = new AnimatorSet();
        // The menu finishes sliding out before the nav starts sliding in, so the two bars are
        // never shown together.
        navShow.play(menu).before(navSet);
        menuShow = new AnimatorSet();
        menuShow.play(nav).before(menuSet);

        // The sort and search bars animate their height rather than their position: the Gone
        // animators shrink from full height to 0 and then set GONE, the Visible ones show the bar
        // first and then grow it.
        final float sortBarMoveY = getResources().getDimension(R.dimen.dp_160);
        sortBarGone = AnimUtil.getHeightAnim(binding.sortBar, sortBarMoveY, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (binding == null) {
                    return;
                }
                binding.sortBar.setVisibility(View.GONE);
            }
        });
        sortBarVisible = AnimUtil.getHeightAnim(binding.sortBar, 0, sortBarMoveY, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (binding == null) {
                    return;
                }
                binding.sortBar.setVisibility(View.VISIBLE);
            }
        });
        final float searchBarMoveY = getResources().getDimension(R.dimen.dp_66);
        searchBarGone = AnimUtil.getHeightAnim(binding.searchBar, searchBarMoveY, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (binding == null) {
                    return;
                }
                binding.searchBar.setVisibility(View.GONE);
            }
        });
        searchBarVisible = AnimUtil.getHeightAnim(binding.searchBar, 0, searchBarMoveY, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (binding == null) {
                    return;
                }
                binding.searchBar.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initListener() {
        // Created disabled; the mode observers enable it through getBackEnabled, so back goes on
        // to the activity when no mode is on.
        backPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                // With sort, select and search all off, the callback can only be enabled because
                // folder is on, so back leaves the folder and reloads the root list with tag 0.
                if (!mStates.sort.getValue() && !mStates.select.getValue() && !mStates.search.getValue()) {
                    mStates.folder.setValue(false);
                    docViewModel.refreshByTagId(0);
                    return;
                }
                // Otherwise one press closes all open bars and the selection but keeps the folder;
                // for example, searching inside a folder takes one press to close the search and a
                // second to reach the root.
                mStates.sort.setValue(false);
                mStates.search.setValue(false);
                // select is written only while it is on, so navShow is not asked to play when
                // selection was already off.
                if (mStates.select.getValue()) {
                    mStates.select.setValue(false);
                }
            }
        };
        docViewModelCallBack = new DocViewModel.CallBack() {
            @Override
            public void onSuccess() {
                // Either outcome stops the pull-to-refresh spinner if it is running; binding is
                // checked because the load may finish after the view is gone.
                runUI(() -> {
                    if (binding == null) {
                        return;
                    }
                    if (binding.refresh.isRefreshing()) {
                        binding.refresh.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFailure(Object any) {
                runUI(() -> {
                    if (binding == null) {
                        return;
                    }
                    if (binding.refresh.isRefreshing()) {
                        binding.refresh.setRefreshing(false);
                    }
                });
                Tips.tipSysErr(any);
            }
        };
        docAdapterCallBack = new DocAdapter.CallBack() {
            @Override
            public void onItemClick(JobItemEntity item, boolean isLongClick) {
                // Opening an item continues only when ViewUtil.isFastClick() returns true. A click in
                // selection mode always goes on: the adapter has already toggled the item.
                if (!isLongClick && !ViewUtil.isFastClick()) {
                    return;
                }
                if (isLongClick) {
                    // Selection-mode click: works out which action buttons apply to the current
                    // selection. For example, one document enables rename, move and delete; two
                    // documents enable move, merge and delete; a folder plus a document leaves
                    // only delete, because a count of 2 drops rename and the folder drops move and
                    // merge.
                    int count = adapter.selecteds.size();
                    // Start with all four disabled, so an empty selection leaves none of them
                    // usable.
                    setAlphaAndClickable(false, binding.rename, binding.move,
                            binding.merge, binding.delete);
                    if (count == 1) {
                        setAlphaAndClickable(true, binding.rename, binding.move,
                                binding.delete);
                    } else if (count > 1) {
                        setAlphaAndClickable(true, binding.move, binding.merge,
                                binding.delete);
                    }
                    for (JobItemEntity sel : adapter.selecteds) {
                        if (sel.isTag) {
                            setAlphaAndClickable(false, binding.move, binding.merge);
                            break;
                        }
                    }
                    // Inside a folder merge stays off; the folder observer also hides it there.
                    if (mStates.folder.getValue()) {
                        setAlphaAndClickable(false, binding.merge);
                    }
                } else {
                    // Opening a folder sets its title and folder mode, then reloads the list with
                    // that folder's id; back or the back button return with tag 0.
                    if (item.isTag) {//文件夹
                        mStates.title.setValue(item.title);
                        mStates.folder.setValue(true);
                        docViewModel.refreshByTagId(item.id);
                    } else {//文档
                        // The document goes to the next screen as Gson JSON under the key
                        // itemJson.
                        String json = new Gson().toJson(item);
                        Bundle bundle = new Bundle();
                        bundle.putString("itemJson", json);
                        // Job types 2, 3, 33 and 6 open the document screen and 4, 5, 41 and 51
                        // the OCR screen; any other type does nothing.
                        if (item.jobtype == 3 || item.jobtype == 2
                                || item.jobtype == 33) {
                            navController.navigate(com.velritec.txtextract.R.id.to_docFragment, bundle);
                        } else if (item.jobtype == 41 || item.jobtype == 5
                                || item.jobtype == 4
                                || item.jobtype == 51) {
                            navController.navigate(com.velritec.txtextract.R.id.to_ocrFragment, bundle);
                        } else if (item.jobtype == 6) {
                            navController.navigate(com.velritec.txtextract.R.id.to_docFragment, bundle);
                        }
                    }
                }
            }

            @Override
            public void onItemCountChange(int count) {
                // Both empty-state tips follow the adapter's item count: hidden while it has
                // items, shown at zero.
                if (count > 0) {
                    binding.nullTip.setVisibility(View.GONE);
                    binding.nullTip2.setVisibility(View.GONE);
                } else {
                    binding.nullTip.setVisibility(View.VISIBLE);
                    binding.nullTip2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object any) {
                Tips.tipSysErr(any);
            }
        };
    }

    private void initRecycle() {
        // The adapter takes the callback built in initListener; the 3-column grid set here is
        // swapped for a linear layout by setSort when the saved layout is list.
        adapter = new DocAdapter(docAdapterCallBack);
        binding.recycle.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        binding.recycle.setAdapter(adapter);
        // No item animator, so list updates and selection changes redraw without change
        // animations.
        binding.recycle.setItemAnimator(null);
    }

    private void setSort() {
        // Applies the saved preferences; nameSort and timeSort also reload the list with the
        // matching order type and write the choice back to AppMgr.
        if (AppMgr.getInstance().isNameSort()) {
            nameSort();
        } else {
            timeSort();
        }
        if (AppMgr.getInstance().isIconSort()) {
            iconSort();
        } else {
            listSort();
        }
    }

    private void setClick() {
        // Same as leaving a folder with back: folder mode off and the root list loaded with tag 0.
        binding.back.setOnClickListener(v -> {
            mStates.folder.setValue(false);
            docViewModel.refreshByTagId(0);
        });
        binding.btnVip.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            AppEventRecorder.uiEvent("首页会员按钮");
            // A logged-out user goes to login with requestKey MainFragmentToVip; the listener
            // registered in setListener under that key then calls toVip.
            if (mainState.isLogin.getValue()) {
                toVip();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("requestKey", "MainFragmentToVip");
                navController.navigate(com.velritec.txtextract.R.id.to_loginFragment, bundle);
            }
        });
        binding.newFolder.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("创建文件夹");
            // The name typed in the dialog comes back under InputDialogNewFolderOK and is turned
            // into a folder in setListener.
            InputDialog.newInstance(getString(com.priratra.langlibs.R.string.btn_new_folder), "InputDialogNewFolderOK")
                    .show(getChildFragmentManager(), "InputDialog");
        });
        binding.sort.setOnClickListener(v -> {
            // The sort and search bars exclude each other: opening one closes the other, while
            // select toggles on its own.
            if (mStates.sort.getValue()) {
                mStates.sort.setValue(false);
            } else {
                mStates.sort.setValue(true);
                if (mStates.search.getValue()) {
                    mStates.search.setValue(false);
                }
            }
        });
        binding.select.setOnClickListener(v -> {
            if (mStates.select.getValue()) {
                mStates.select.setValue(false);
            } else {
                mStates.select.setValue(true);
            }
        });
        binding.search.setOnClickListener(v -> {
            if (mStates.search.getValue()) {
                mStates.search.setValue(false);
            } else {
                mStates.search.setValue(true);
                if (mStates.sort.getValue()) {
                    mStates.sort.setValue(false);
                }
            }
        });
        binding.iconSort.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("图标排序");
            iconSort();
        });
        binding.listSort.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("列表排序");
            listSort();
        });
        binding.nameSort.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("名称排序");
            nameSort();
        });
        binding.timeSort.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("时间排序");
            timeSort();
        });
        // The empty listeners make both bars clickable, so taps on them are consumed instead of
        // reaching the views underneath.
        binding.bottomNav.setOnClickListener(v -> {

        });
        binding.bottomMenu.setOnClickListener(v -> {

        });
        // Rename is enabled only with one item selected; the result handler renames the first
        // element of the selection.
        binding.rename.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("重命名");
            InputDialog.newInstance(getString(com.priratra.langlibs.R.string.btn_rename), "InputDialogRenameOK")
                    .show(getChildFragmentManager(), "InputDialog");
        });
        binding.move.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("移动");
            if (!ViewUtil.isFastClick()) {
                return;
            }
            // Copies the selected ids into an int array in the set's iteration order and passes
            // them under moveIds.
            Set<JobItemEntity> selectedsSet = adapter.selecteds;
            Iterator<JobItemEntity> iterator = selectedsSet.iterator();
            int[] selecteds = new int[selectedsSet.size()];
            for (int i = 0; i < selectedsSet.size(); i++) {
                selecteds[i] = iterator.next().id;
            }
            Bundle bundle = new Bundle();
            bundle.putIntArray("moveIds", selecteds);
            navController.navigate(com.velritec.txtextract.R.id.to_moveFragment, bundle);
        });
        binding.merge.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("合并");
            // Merge asks for a new folder name; the result handler creates that folder and moves
            // the selected items into it.
            InputDialog.newInstance(getString(com.priratra.langlibs.R.string.btn_new_folder), "InputDialogMergeOK")
                    .show(getChildFragmentManager(), "InputDialog");
        });
        binding.delete.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("删除");
            // Nothing is deleted until the confirm dialog returns TipDialogOK.
            TipDialog.newInstance(getString(com.priratra.langlibs.R.string.btn_confirm_deletion), "TipDialogOK")
                    .show(getChildFragmentManager(), "TipDialog");
        });
        binding.mine.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            navController.navigate(com.velritec.txtextract.R.id.to_mineFragment);
        });
        binding.btnCamera.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            if (mainState.isLogin.getValue()) {
                toCamera();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("requestKey", "MainFragmentToCamera");
                navController.navigate(com.velritec.txtextract.R.id.to_loginFragment, bundle);
            }
        });
    }

    private void setListener() {
        // Added without a lifecycle owner, so it stays registered until onDestroyView removes it.
        requireActivity().getOnBackPressedDispatcher().addCallback(backPressedCallback);
        // Removed again in onDestroyView, since docViewModel outlives the view.
        docViewModel.callBacks.add(docViewModelCallBack);
        docViewModel.docPagedList.observe(getViewLifecycleOwner(), pagedList -> {
            // Each new page list clears the selection and disables the action buttons, because the
            // selected items may not be in the new list.
            adapter.submitList(pagedList);
            adapter.selecteds.clear();
            setAlphaAndClickable(false, binding.rename, binding.move,
                    binding.merge, binding.delete);
        });
        mainState.isVip.observe(getViewLifecycleOwner(), isVip -> {
            // The VIP button is shown only to users who are not members.
            binding.btnVip.setVisibility(ViewUtil.boolToVisibility(!isVip));
        });
        mStates.sort.observe(getViewLifecycleOwner(), enabled -> {
            if (enabled) {
                sortBarVisible.start();
                binding.sortImg.setBackgroundResource(com.velritec.txtextract.R.drawable.view_select_back);
            } else {
                sortBarGone.start();
                binding.sortImg.setBackground(null);
            }
            // Each mode observer recomputes the back callback's enabled state from all four flags
            // after its change.
            backPressedCallback.setEnabled(mStates.getBackEnabled());
        });
        mStates.select.observe(getViewLifecycleOwner(), enabled -> {
            setAlphaAndClickable(false, binding.rename, binding.move,
                    binding.merge, binding.delete);
            // Entering or leaving selection resets the action buttons and passes the mode to the
            // adapter; selection clicks enable the buttons again.
            adapter.changeSel(enabled);
            if (enabled) {
                menuShow.start();
                binding.selectImg.setBackgroundResource(com.velritec.txtextract.R.drawable.view_select_back);
            } else {
                // The first false after initAnim only clears skipNavShow, so starting with
                // selection off does not slide the nav in again.
                if (skipNavShow) {
                    skipNavShow = false;
                } else {
                    navShow.start();
                }
                binding.selectImg.setBackground(null);
            }
            backPressedCallback.setEnabled(mStates.getBackEnabled());
        });

        mStates.search.observe(getViewLifecycleOwner(), enabled -> {
            if (enabled) {
                searchBarVisible.start();
                binding.searchImg.setBackgroundResource(com.velritec.txtextract.R.drawable.view_select_back);
            } else {
                searchBarGone.start();
                binding.searchImg.setBackground(null);
                // Clearing the text goes through the TextWatcher below, which reloads with an
                // empty title filter.
                binding.searchEdit.setText("");
            }
            backPressedCallback.setEnabled(mStates.getBackEnabled());
        });
        mStates.folder.observe(getViewLifecycleOwner(), enabled -> {
            binding.back.setVisibility(ViewUtil.boolToVisibility(enabled));
            // Inside a folder the back button shows and new folder and merge are hidden, so
            // folders are created only at the root.
            binding.newFolder.setVisibility(ViewUtil.boolToVisibility(!enabled));
            binding.merge.setVisibility(ViewUtil.boolToVisibility(!enabled));
            backPressedCallback.setEnabled(mStates.getBackEnabled());
            if (!enabled) {
                // Leaving a folder puts back the index title.
                mStates.title.setValue(getString(com.velritec.txtextract.R.string.index_title));
            }
        });
        binding.refresh.setOnRefreshListener(() -> {
            docViewModel.refresh();
        });
        mStates.title.observe(getViewLifecycleOwner(), title -> {
            // The initial title is an empty string, so an empty value falls back to index_title.
            if (title.isEmpty()) {
                title = getString(com.velritec.txtextract.R.string.index_title);
            }
            binding.title.setText(title);
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reloads the list filtered by the current text, including the
                // empty string after search closes.
                docViewModel.refreshByTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getChildFragmentManager().setFragmentResultListener("InputDialogNewFolderOK", getViewLifecycleOwner(), (key, bundle) -> {
            String newTitle = bundle.getString("title");
            TagMgr.getInstance().createTag(newTitle, getDefGetDataListenner());
        });
        getChildFragmentManager().setFragmentResultListener("InputDialogRenameOK", getViewLifecycleOwner(), (key, bundle) -> {
            // Takes the first selected item. Folders are renamed through TagMgr by id, and
            // documents through JobMgr with the id as a string.
            JobItemEntity item = adapter.selecteds.iterator().next();
            String newTitle = bundle.getString("title");
            if (item.isTag) {
                TagMgr.getInstance().updateTag(item.id, newTitle, getDefGetDataListenner());
            } else {
                JobMgr.getInstance().updateJob(String.valueOf(item.id), newTitle, getDefGetDataListenner());
            }
        });
        getChildFragmentManager().setFragmentResultListener("TipDialogOK", getViewLifecycleOwner(), (key, bundle) -> {
            // Splits the selection into folder ids and job ids; each group is deleted only when
            // non-empty, so a mixed selection makes two calls and two reloads.
            List<Integer> tagIds = new ArrayList<>();
            ArrayList<String> jobIds = new ArrayList<>();
            for (JobItemEntity job : adapter.selecteds) {
                if (job.isTag) {
                    tagIds.add(job.id);
                } else {
                    jobIds.add(String.valueOf(job.id));
                }
            }
            if (!tagIds.isEmpty()) {
                int[] tagIdsArr = new int[tagIds.size()];
                for (int i = 0; i < tagIds.size(); i++) {
                    tagIdsArr[i] = tagIds.get(i);
                }
                TagMgr.getInstance().deleteTag(tagIdsArr, getDefGetDataListenner());
            }
            if (!jobIds.isEmpty()) {
                JobMgr.getInstance().delJobItems(jobIds, getDefGetDataListenner());
            }
        });
        getChildFragmentManager().setFragmentResultListener("InputDialogMergeOK", getViewLifecycleOwner(), (key, bundle) -> {
            String newTitle = bundle.getString("title");
            Set<JobItemEntity> selectedsSet = adapter.selecteds;
            Iterator<JobItemEntity> iterator = selectedsSet.iterator();
            // The ids are collected before the asynchronous createTag call, so the later move uses
            // the selection as it was when the dialog returned.
            int[] mergeIds = new int[selectedsSet.size()];
            for (int i = 0; i < selectedsSet.size(); i++) {
                mergeIds[i] = iterator.next().id;
            }
            TagMgr.getInstance().createTag(newTitle, new IGetDataListener<Integer>() {
                @Override
                public void onSuccess(Integer newTagId) {
                    // The new folder's id from createTag becomes the move target; if creation
                    // fails, nothing is moved.
                    JobMgr.getInstance().moveJob(mergeIds, newTagId, getDefGetDataListenner());
                }

                @Override
                public void onFailure(Object any) {
                    Tips.tipSysErr(any);
                }
            });
        });
        // Answers from the login screen arrive on the parent fragment manager under the requestKey
        // sent in setClick and resume the action the user asked for.
        getParentFragmentManager().setFragmentResultListener("MainFragmentToCamera", getViewLifecycleOwner(), (key, bundle) -> {
            toCamera();
        });
        getParentFragmentManager().setFragmentResultListener("MainFragmentToVip", getViewLifecycleOwner(), (key, bundle) -> {
            toVip();
        });
    }

    private void toVip() {
        // AppUtil.isGoogle chooses between the membership dialog shown over this screen and
        // navigating to the membership screen.
        if (AppUtil.isGoogle()) {
            GoogleVipDialog.newInstance(null, null, false).show(getParentFragmentManager(), "GoogleVipDialog");
        } else {
            navController.navigate(com.velritec.txtextract.R.id.to_vipFragment);
        }
    }

    private void iconSort() {
        // Saves the grid layout, swaps in a 3-column grid and calls changeSort(false); listSort
        // does the reverse with true and a linear layout.
        AppMgr.getInstance().setIconSort(true);
        binding.recycle.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        adapter.changeSort(false);
        binding.iconSort.setBackgroundResource(com.velritec.txtextract.R.drawable.view_selected);
        binding.listSort.setBackgroundResource(com.velritec.txtextract.R.drawable.view_unselect);
        binding.iconSortTxt.setTextColor(Color.parseColor("#ff5c37cc"));
        binding.listSortTxt.setTextColor(Color.parseColor("#ff626672"));
        binding.sortImg.setImageResource(com.velritec.txtextract.R.drawable.icon_sorting);
    }

    private void listSort() {
        AppMgr.getInstance().setIconSort(false);
        binding.recycle.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.changeSort(true);
        binding.iconSort.setBackgroundResource(com.velritec.txtextract.R.drawable.view_unselect);
        binding.listSort.setBackgroundResource(com.velritec.txtextract.R.drawable.view_selected);
        binding.iconSortTxt.setTextColor(Color.parseColor("#ff626672"));
        binding.listSortTxt.setTextColor(Color.parseColor("#ff5c37cc"));
        binding.sortImg.setImageResource(com.velritec.txtextract.R.drawable.list_sorting);
    }

    private void timeSort() {
        AppMgr.getInstance().setNameSort(false);
        // Order type 0 reloads by time and 1, in nameSort, by name; the choice is saved to AppMgr
        // so setSort restores it next time.
        docViewModel.refreshByOrderType(0);
        binding.nameSort.setBackgroundResource(com.velritec.txtextract.R.drawable.view_unselect);
        binding.timeSort.setBackgroundResource(com.velritec.txtextract.R.drawable.view_selected);
        binding.nameSort.setTextColor(Color.parseColor("#ff626672"));
        binding.timeSort.setTextColor(Color.parseColor("#ff5c37cc"));
    }

    private void nameSort() {
        AppMgr.getInstance().setNameSort(true);
        docViewModel.refreshByOrderType(1);
        binding.timeSort.setBackgroundResource(com.velritec.txtextract.R.drawable.view_unselect);
        binding.nameSort.setBackgroundResource(com.velritec.txtextract.R.drawable.view_selected);
        binding.timeSort.setTextColor(Color.parseColor("#ff626672"));
        binding.nameSort.setTextColor(Color.parseColor("#ff5c37cc"));
    }

    private void toCamera() {
        // The permission answer may arrive after the fragment is detached, so it returns unless
        // isAdded; granted opens the camera, refused shows a tip.
        PermissionTool.requestCamera(((AppCompatActivity) requireActivity()), granted -> {
            if (!isAdded()) {
                return;
            }
            if (granted) {
                navController.navigate(com.velritec.txtextract.R.id.to_cameraFragment);
            } else {
                Tips.tip(com.priratra.langlibs.R.string.lb_no_permission);
            }
        });
    }

    /**
     * Makes a fresh listener on each call, typed to whatever the manager returns: success reloads
     * the list, failure shows the error tip.
     */
    private <T> IGetDataListener<T> getDefGetDataListenner() {
        return new IGetDataListener<T>() {
            @Override
            public void onSuccess(T unit) {
                docViewModel.refresh();
            }

            @Override
            public void onFailure(Object any) {
                Tips.tipSysErr(any);
            }
        };
    }

    /**
     * Disabled buttons are dimmed to half alpha and stop being clickable; enabled ones are fully
     * opaque.
     */
    private void setAlphaAndClickable(boolean enabled, View... views) {
        for (View view : views) {
            view.setAlpha(enabled ? 1f : 0.5f);
            view.setClickable(enabled);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback was added to the activity's dispatcher without a lifecycle owner, so it is
        // disabled and removed here to stop it acting once the view is gone.
        backPressedCallback.setEnabled(false);
        backPressedCallback.remove();
        // With its callback removed and binding set to null, late loads and animator listeners
        // find binding null and return.
        docViewModel.callBacks.remove(docViewModelCallBack);
        binding = null;
    }


    /**
     * Mode flags for this screen; all start false, with an empty title.
     */
    public static class MainFragmentStates extends ViewModel {
        public final State<Boolean> sort = new State<>(false);
        public final State<Boolean> select = new State<>(false);
        public final State<Boolean> search = new State<>(false);
        public final State<Boolean> folder = new State<>(false);
        public final State<String> title = new State<>("");

        /**
         * True while any of the four modes is on; the observers use it to enable the back
         * callback.
         */
        public boolean getBackEnabled() {
            return select.getValue() || sort.getValue() || search.getValue() ||
                    folder.getValue();
        }


    }
}
