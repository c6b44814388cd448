/*
 * Shows the user's items from DocListViewModel in a RecyclerView, as a three-column icon grid or a
 * one-column list, with a slide-down sort panel, a slide-down search bar with its own result list,
 * and an edit mode for acting on selected items. Two LiveData streams drive the screen:
 * getTagAndJobListData rebuilds the main adapter through initView(boolean, boolean), and
 * getListData rebuilds the search adapter through initSearchRecycle. Actions on the selection
 * (rename, merge, move, delete) and app-wide signals arrive as AppEvent events registered in
 * initListener, and most of them end with viewModel.reset followed by a rebuild of the list. The
 * sort panel and the search bar share the mIsOpen flag, mIsAnimating blocks toggle taps while a
 * slide runs, and static flags on MainActivity record which panel is open so the back event can
 * close it.
 */
package com.velritec.txtextract.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.Constants;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.DocIconListAdapter;
import com.velritec.txtextract.adapter.DocListAdapter;
import com.velritec.txtextract.databinding.FragmentDoclistBinding;
import com.velritec.txtextract.ui.activity.MainActivity;
import com.velritec.txtextract.ui.dialog.AddFolderDialog;
import com.velritec.txtextract.ui.dialog.RenameDialog;
import com.velritec.txtextract.utils.MyEvent;
import com.velritec.txtextract.viewmodel.DocListViewModel;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.base.BaseFragment;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.TipDialog;
import com.priratra.langlibs.StringFunc;

import java.util.ArrayList;
import java.util.List;

public class DocListFragment extends BaseFragment {
    private FragmentDoclistBinding binding;
    /**
     * True while the main adapter was built in edit mode; the tick button flips it, and back
     * handling and the rename dialog's fresh callback clear it.
     */
    private boolean isEdit = false;
    /**
     * Set when a slide animation or an edit toggle starts; while it is true the sort, search,
     * content and tick click handlers return early.
     */
    private boolean mIsAnimating = false;
    /**
     * The layout initView last applied (true = 3-column icon grid); it is written inside the
     * UI-thread runnable, so it changes only after that runnable runs.
     */
    private boolean isNowIcon = true;
    /**
     * The icon/list choice highlighted in the sort panel; initData loads it and isNowIcon from the
     * same stored "iconSort" value, so they start equal.
     */
    private boolean isIconSort = true;
    private boolean isNameSort = true;
    /**
     * One flag serves both the sort panel and the search bar. Opening either one disables the
     * other's button, so at most one of them is open at a time.
     */
    private boolean mIsOpen = false;

    private DocListViewModel viewModel;
    /**
     * Rebuilt by every initView call; the event listeners read the current selection from it.
     * DocIconListAdapter instances are stored here as well, so the icon adapter must be a
     * DocListAdapter.
     */
    private DocListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDoclistBinding.inflate(inflater, container, false);
        // initData must run before the observers below because it is what assigns viewModel.
        initData();
        // Observers are bound to the fragment view's lifecycle; the null check inflates a fresh
        // binding rather than dereferencing null.
        viewModel.getTagAndJobListData().observe(getViewLifecycleOwner(), list -> {
            if (binding == null) {
                binding = FragmentDoclistBinding.inflate(inflater, container, false);
            }
            if (list != null) {
                // A null emission leaves the previous size in the binding; only a non-null list
                // updates it.
                binding.setSize(list.size());
            }
            // Every emission rebuilds the main adapter in the current layout with edit set to
            // false.
            initView(isNowIcon, false);
        });
        viewModel.getListData().observe(getViewLifecycleOwner(), list -> {
            if (binding == null) {
                binding = FragmentDoclistBinding.inflate(inflater, container, false);
            }
            // Each new search result rebuilds the search adapter; its empty message is handled
            // inside initSearchRecycle.
            initSearchRecycle();
        });

        // Event 103 re-runs the VIP check so the sign can be hidden without recreating the view.
        addListener(103, c -> checkLongVip());
        initView();
        initStatusBar(true, binding.view);
        initListener();
        return binding.getRoot();
    }

    /**
     * Applies the stored name/time order through the view model, updates the VIP sign, and enables
     * the toolbar only when Constants.isLogin() is true.
     */
    private void initView() {
        if (isNameSort) {
            viewModel.nameSort();
        } else {
            viewModel.timeSort();
        }
        checkLongVip();
        setToolEnable(Constants.isLogin());
    }

    /**
     * Can only hide the VIP sign, never show it again; with no user info it does nothing.
     */
    private void checkLongVip() {
        if (MainMgr.getInstance().getUserinfo() == null) {
            return;
        }
        if (MainMgr.getInstance().getUserinfo().isLongVip()) {
            binding.vipSign.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Scoped to the activity, so the fragment gets the same view model instance each time its
        // view is recreated.
        viewModel = new ViewModelProvider(requireActivity()).get(DocListViewModel.class);
        isNameSort = AppStorage.getBoolean("nameSort");
        isIconSort = isNowIcon = AppStorage.getBoolean("iconSort");
        // Called with a null callback, so no completion step runs here; the observers in
        // onCreateView react to the posted data.
        viewModel.reset(null);
    }

    /**
     * Slides the sort panel down from above. translationY = animatedValue - px, so with 181dp at
     * density 2 (362px) the panel starts at -362 and ends at 0 after 300ms.
     */
    private void openDoor() {
        MainActivity.isOpenSortView = true;
        binding.sort.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.view_select_back));
        binding.sortView.setVisibility(View.VISIBLE);
        // content is shown behind the panel; its click handler closes the sort panel again.
        binding.content.setVisibility(View.VISIBLE);
        int px = dpToPx(requireContext(), 181);
        mIsAnimating = true;
        // The panel is disabled while it slides and re-enabled in onAnimationEnd.
        binding.sortView.setEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, px);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            binding.sortView.setTranslationY(animatedValue - px);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                binding.sortView.setEnabled(true);
            }
        });
        // Dims and disables every toolbar button except sort, so the only way out is to toggle
        // sort again or tap content.
        setSortOtherEnable(false);
        valueAnimator.start();
    }

    /**
     * Rebuilds the search results first, then slides the search bar down over 200ms from -61dp to
     * 0, the same way openDoor moves the sort panel.
     */
    private void openSearchView() {
        MainActivity.isOpenSearchView = true;
        initSearchRecycle();
        binding.searchNormal.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.view_select_back));
        binding.searchView.setVisibility(View.VISIBLE);
        int px = dpToPx(requireContext(), 61);
        mIsAnimating = true;
        // The search button stays disabled until the slide ends, so it cannot be toggled halfway
        // through.
        binding.searchNormal.setEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, px);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            binding.searchView.setTranslationY(animatedValue - px);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                binding.searchNormal.setEnabled(true);
            }
        });

        setSearchOtherEnable(false);
        valueAnimator.start();
    }

    /**
     * applyDimension returns a float and the cast truncates it; for example 61dp at density 2.75
     * gives 167.75, which becomes 167.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Leaves the sort button itself enabled so it can close the panel, and dims the three other
     * buttons to 40% alpha when disabling them.
     */
    private void setSortOtherEnable(boolean enable) {
        binding.folderAdd.setEnabled(enable);
        binding.tick.setEnabled(enable);
        binding.searchNormal.setEnabled(enable);
        binding.folderAddImg.setAlpha(enable ? 1f : 0.4f);
        binding.tickImg.setAlpha(enable ? 1f : 0.4f);
        binding.searchNormalImg.setAlpha(enable ? 1f : 0.4f);
    }

    /**
     * Mirror of setSortOtherEnable: the search button stays usable and sort is disabled instead.
     */
    private void setSearchOtherEnable(boolean enable) {
        binding.folderAdd.setEnabled(enable);
        binding.tick.setEnabled(enable);
        binding.sort.setEnabled(enable);
        binding.folderAddImg.setAlpha(enable ? 1f : 0.4f);
        binding.tickImg.setAlpha(enable ? 1f : 0.4f);
        binding.sortImg.setAlpha(enable ? 1f : 0.4f);
    }

    /**
     * The background is inverted with respect to enable: the tick is highlighted while the other
     * buttons are disabled, which is how edit mode is marked.
     */
    private void setTickOtherEnable(boolean enable) {
        binding.tick.setBackground(!enable ? ContextCompat.getDrawable(requireContext(), R.drawable.view_select_back) : null);
        binding.folderAdd.setEnabled(enable);
        binding.sort.setEnabled(enable);
        binding.searchNormal.setEnabled(enable);
        binding.folderAddImg.setAlpha(enable ? 1f : 0.4f);
        binding.searchNormalImg.setAlpha(enable ? 1f : 0.4f);
        binding.sortImg.setAlpha(enable ? 1f : 0.4f);
    }

    /**
     * Closing uses the panel's measured height rather than 181dp. The value runs from px to 0, so
     * the translation goes from 0 to -px before the panel and content are set to GONE.
     */
    private void closeDoor() {
        MainActivity.isOpenSortView = false;
        binding.sort.setBackground(null);
        int px = binding.sortView.getHeight();
        mIsAnimating = true;
        binding.sort.setEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(px, 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            binding.sortView.setTranslationY(animatedValue - px);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                binding.sort.setEnabled(true);
                binding.sortView.setVisibility(View.GONE);
                binding.content.setVisibility(View.GONE);
            }
        });
        // The other buttons come back as soon as the close starts; mIsAnimating still keeps the
        // toggle handlers idle until onAnimationEnd.
        setSortOtherEnable(true);
        valueAnimator.start();
    }

    /**
     * Hides the keyboard before the bar slides away, since the edit field loses its visible window
     * area once it is gone.
     */
    private void closeSearchView() {
        ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binding.searchEdit.getWindowToken(), 0);
        MainActivity.isOpenSearchView = false;
        binding.searchNormal.setBackground(null);
        int px = binding.searchView.getHeight();
        mIsAnimating = true;
        binding.searchNormal.setEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(px, 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            binding.searchView.setTranslationY(animatedValue - px);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                binding.searchNormal.setEnabled(true);
                binding.searchView.setVisibility(View.GONE);
                // content is also hidden here, even though openSearchView does not show it.
                binding.content.setVisibility(View.GONE);
            }
        });
        setSearchOtherEnable(true);
        valueAnimator.start();
    }

    /**
     * Shows the result list and fades it in from alpha 0 to 1 over 200ms. The "no file" message
     * appears only when a non-null result list is empty.
     */
    private void openSearchRecycle() {
        binding.searchRecycle.setVisibility(View.VISIBLE);
        List<JobItemEntity> jobItemEntities = viewModel.getListData().getValue();
        if (jobItemEntities != null) {
            binding.noSearchFile.setVisibility(jobItemEntities.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            binding.noSearchFile.setVisibility(View.GONE);
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            binding.searchRecycle.setAlpha(animatedValue);
        });
        valueAnimator.start();
    }

    /**
     * Fades the result list out; visibility is set to GONE only at the end, so the list remains
     * visible for the whole fade.
     */
    private void closeSearchRecycle() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            binding.searchRecycle.setAlpha(animatedValue);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.searchRecycle.setVisibility(View.GONE);
                binding.noSearchFile.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    /**
     * Stores the layout choice first, then swaps the layout manager and adapter on the UI thread,
     * so callers on any thread can use it. Span count is 3 for icons and 1 for the list.
     */
    private void initView(boolean isIcon, boolean isEdit) {
        AppStorage.putBoolean("iconSort", isIcon);
        requireActivity().runOnUiThread(() -> {
            GridLayoutManager manager = new GridLayoutManager(requireActivity(), isIcon ? 3 : 1, RecyclerView.VERTICAL, false);
            binding.recycle.setLayoutManager(manager);
            List<JobItemEntity> jobItemEntities = viewModel.getTagAndJobListData().getValue();
            List<DocListViewModel.JobImgUrl> jobImgUrls = viewModel.getJobImgUrls();
            // If the LiveData value is still null, the old adapter is kept, but the new layout
            // manager and isNowIcon still take effect.
            if (jobItemEntities != null) {
                if (isIcon) {
                    adapter = new DocIconListAdapter(requireActivity(), viewModel.getTagAndJobListData().getValue(), jobImgUrls, isEdit);
                } else {
                    adapter = new DocListAdapter(requireActivity(), viewModel.getTagAndJobListData().getValue(), isEdit);
                }
                binding.recycle.setAdapter(adapter);
                if (viewModel.getTagAndJobListData().getValue() == null) {
                    binding.setSize(0);
                }
            }
            isNowIcon = isIcon;
        });
    }

    /**
     * Always uses one column for search results. If the list is not visible the message is forced
     * off; openSearchView calls this before openSearchRecycle sets VISIBLE, so openSearchRecycle
     * sets the message itself.
     */
    private void initSearchRecycle() {
        requireActivity().runOnUiThread(() -> {
            GridLayoutManager manager = new GridLayoutManager(requireActivity(), 1, RecyclerView.VERTICAL, false);
            binding.searchRecycle.setLayoutManager(manager);
            List<JobItemEntity> jobItemEntities = viewModel.getListData().getValue();
            if (binding.searchRecycle.getVisibility() == View.VISIBLE) {
                if (jobItemEntities != null) {
                    binding.noSearchFile.setVisibility(jobItemEntities.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    binding.noSearchFile.setVisibility(View.GONE);
                }
            } else {
                binding.noSearchFile.setVisibility(View.GONE);
            }
            if (jobItemEntities != null) {
                // A local adapter that hides the field: search results are never in edit mode and
                // are not stored, so selection events always read the main list's adapter.
                DocListAdapter adapter = new DocListAdapter(requireActivity(), viewModel.getListData().getValue(), false);
                binding.searchRecycle.setAdapter(adapter);
                if (viewModel.getListData().getValue() == null) {
                    binding.setSize(0);
                }
            }
        });
    }

    /**
     * Paints the sort panel's current choices first, so both button pairs match the values loaded
     * in initData.
     */
    private void initListener() {
        changeSortUI();
        changeSortNTUI();
        // Pull-to-refresh reloads through refreshData; load-more is turned off, so the list is
        // always loaded in one piece.
        binding.refresh.setOnRefreshListener(layout -> refreshData())
                .setEnableRefresh(true)
                .setEnableLoadMore(false)
                .setEnableOverScrollDrag(true);

        binding.vipSign.setOnClickListener(v -> AppNavigator.getInstance().goVipCenter(requireActivity()));

        binding.sort.setOnClickListener(v -> {
            // mIsOpen is flipped after the open or close starts; a tap during a slide is dropped
            // and does not flip it.
            if (mIsAnimating) return;
            if (mIsOpen) {
                closeDoor();
            } else {
                openDoor();
            }
            mIsOpen = !mIsOpen;
        });

        // Opens or closes the bar and its result list together, so both share one mIsOpen flip.
        binding.searchNormal.setOnClickListener(v -> {
            if (mIsAnimating) return;
            if (mIsOpen) {
                closeSearchView();
                closeSearchRecycle();
            } else {
                openSearchView();
                openSearchRecycle();
            }
            mIsOpen = !mIsOpen;
        });

        // A tap outside the panel closes only the sort panel and sets mIsOpen to false directly.
        binding.content.setOnClickListener(v -> {
            if (mIsAnimating) return;
            if (mIsOpen) {
                closeDoor();
                mIsOpen = false;
            }
        });

        binding.iconSort.setOnClickListener(v -> {
            // Repeated taps on the already chosen layout return early and do not rebuild the
            // adapter.
            if (isIconSort) return;
            isIconSort = true;
            changeSortUI();
            initView(true, false);
        });

        binding.listSort.setOnClickListener(v -> {
            if (!isIconSort) return;
            isIconSort = false;
            initView(false, false);
            changeSortUI();
        });

        binding.nameSort.setOnClickListener(v -> {
            // Only an actual change from time to name order triggers a re-sort in the view model.
            if (isNameSort) return;
            isNameSort = true;
            viewModel.nameSort();
            changeSortNTUI();
        });

        binding.timeSort.setOnClickListener(v -> {
            if (!isNameSort) return;
            isNameSort = false;
            viewModel.timeSort();
            changeSortNTUI();
        });

        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke runs a search. postValue is used because the callback's thread
                // is not known, and LiveData delivers the value on the main thread. On failure the
                // previous results stay.
                search(s.toString(), new IGetDataListener<List<JobItemEntity>>() {
                    @Override
                    public void onSuccess(List<JobItemEntity> data) {
                        viewModel.getListData().postValue(data);
                    }

                    @Override
                    public void onFailure(Object obj) {

                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The search key only hides the keyboard; the results already come from the text watcher.
        // Returning true consumes the action.
        binding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        });

        // An empty listener makes the bar clickable, so taps on it are consumed and do not fall
        // through to the views behind it.
        binding.searchView.setOnClickListener(v -> {

        });

        // Same for the sort panel: it consumes taps, so they do not reach content, whose handler
        // would close the panel.
        binding.sortView.setOnClickListener(v -> {

        });

        // The dialog highlights the add button while it is showing. A successful create reloads
        // the list, and a duplicate name shows the folder-exists tip.
        binding.folderAdd.setOnClickListener(v -> new AddFolderDialog(new AddFolderDialog.IAddFolderDialogListener() {
            @Override
            public void ok(Integer id) {
                refreshData();
            }

            @Override
            public void show() {
                runUI(() -> v.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.view_select_back)));
            }

            @Override
            public void hide() {
                runUI(() -> v.setBackground(null));
            }

            @Override
            public void fail(String name) {
                tip(StringFunc.getFolderExists(name));
            }
        }).pop(requireActivity()));

        // Entering or leaving edit mode sets mIsAnimating, and only event MyEvent.ANIM_END clears it. Until
        // that event arrives, the tick, sort and search buttons ignore taps.
        binding.tick.setOnClickListener(v -> {
            if (mIsAnimating) return;
            mIsAnimating = true;
            // Leaving edit: the other buttons come back, the list is rebuilt without edit,
            // EDIT_HIDE is sent and pull-to-refresh is re-enabled. Entering does the reverse and
            // sends EDIT_SHOW.
            if (isEdit) {
                setTickOtherEnable(true);
                initView(isNowIcon, false);
                AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                binding.refresh.setEnableRefresh(true);
            } else {
                initView(isNowIcon, true);
                setTickOtherEnable(false);
                AppEvent.getInstance().send(MyEvent.EDIT_SHOW);
                binding.refresh.setEnableRefresh(false);
            }
            isEdit = !isEdit;
        });

        addListener(MyEvent.ANIM_END, c -> mIsAnimating = false);
        // Lets other views end edit mode, restoring the toolbar, the non-edit list and
        // pull-to-refresh.
        addListener(MyEvent.EDIT_HIDE, c -> {
            setTickOtherEnable(true);
            initView(isNowIcon, false);
            binding.refresh.setEnableRefresh(true);
        });
        addListener(MyEvent.JOB_RENAME, c -> {
            // Renames the first selected item only. At least one item must be selected; with none,
            // get(0) throws IndexOutOfBoundsException.
            JobItemEntity entity = adapter.getSelectJob().get(0);
            rename(entity.id, entity.title, entity.isTag);
        });

        addListener(MyEvent.TAG_RENAME, c -> {
            // Same handling as JOB_RENAME; rename passes the item's own isTag flag, so one path
            // serves both kinds.
            JobItemEntity entity = adapter.getSelectJob().get(0);
            rename(entity.id, entity.title, entity.isTag);
        });

        addListener(MyEvent.JOB_MERGE, c -> merge(adapter.getSelectJob()));
        // Shows loading during a full reload, then resets edit mode, closes the search bar and its
        // list, and rebuilds the search adapter.
        addListener(MyEvent.REFRESH, c -> {
            runUI(this::showLoading);
            viewModel.reset(() -> runUI(() -> {
                hideLoading();
                setTickOtherEnable(true);
                initView(isNowIcon, false);
                AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                closeSearchView();
                closeSearchRecycle();
                initSearchRecycle();
            }));
        });
        // Passes the whole current selection to the move screen.
        addListener(MyEvent.JOB_MOVE, c -> AppNavigator.getInstance().goMove(requireActivity(), adapter.getSelectJob()));
        // Asks for confirmation with lb_are_you_sure formatted with the delete label; cancel does
        // nothing.
        addListener(MyEvent.JOB_TAG_DELETE, c -> TipDialog.show(String.format(getString(R.string.lb_are_you_sure),
                getString(R.string.btn_delete)), (AppCompatActivity) requireActivity(), new IDialogListener() {
            @Override
            public void onOK() {
                runUI(DocListFragment.this::showLoading);
                // On success the list is reloaded before edit mode is reset. On failure edit mode
                // is reset without a reload, so the list keeps its current data.
                viewModel.delete(adapter.getSelectJob(), new IGetDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        viewModel.reset(() -> runUI(() -> {
                            hideLoading();
                            setTickOtherEnable(true);
                            initView(isNowIcon, false);
                            AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                            binding.refresh.setEnableRefresh(true);
                        }));
                    }

                    @Override
                    public void onFailure(Object obj) {
                        runUI(() -> {
                            hideLoading();
                            setTickOtherEnable(true);
                            initView(isNowIcon, false);
                            AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                            binding.refresh.setEnableRefresh(true);
                        });
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }));
        // Back closes only one thing, checked in order: the search bar, then the sort panel, then
        // the edit menu. mIsOpen is flipped because a panel was open.
        addListener(MyEvent.ON_BACK, c -> {
            if (MainActivity.isOpenSearchView) {
                mIsOpen = !mIsOpen;
                closeSearchView();
                closeSearchRecycle();
            } else if (MainActivity.isOpenSortView) {
                mIsOpen = !mIsOpen;
                closeDoor();
            } else if (MainActivity.isOpenEditMenu) {
                setTickOtherEnable(true);
                initView(isNowIcon, false);
                AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                isEdit = false;
            }
        });
        // Event 102 disables the toolbar and posts an empty list; the observer then sets size 0
        // and rebuilds an empty adapter.
        addListener(102, c -> {
            setToolEnable(false);
            viewModel.getTagAndJobListData().postValue(new ArrayList<>());
        });
        // Event 101 re-enables the toolbar and reloads from the view model.
        addListener(101, c -> {
            setToolEnable(true);
            refreshData();
        });
    }

    /**
     * Sets all four toolbar buttons to enabled or disabled, with dimming, unlike the *OtherEnable
     * helpers, which each leave one button alone.
     */
    private void setToolEnable(boolean enable) {
        binding.folderAdd.setEnabled(enable);
        binding.tick.setEnabled(enable);
        binding.sort.setEnabled(enable);
        binding.folderAddImg.setAlpha(enable ? 1f : 0.4f);
        binding.tickImg.setAlpha(enable ? 1f : 0.4f);
        binding.sortImg.setAlpha(enable ? 1f : 0.4f);
        binding.searchNormal.setEnabled(enable);
        binding.searchNormalImg.setAlpha(enable ? 1f : 0.4f);
    }

    /**
     * Shows the folder dialog and, on ok, moves the given items into the returned folder id. For
     * selected items with ids 4 and 9, ids becomes {4, 9}.
     */
    private void merge(List<JobItemEntity> list) {
        new AddFolderDialog(new AddFolderDialog.IAddFolderDialogListener() {
            @Override
            public void ok(Integer id) {
                showLoading();
                int[] ids = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    ids[i] = list.get(i).id;
                }
                // The selection is read again when ok fires. If it has become empty, 0 is passed
                // as the target instead of id.
                if (adapter.getSelectJob().size() > 0) {
                    JobMgr.getInstance().moveJob(ids, id, new IGetDataListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // On success edit mode is ended and the list is reloaded; on failure a
                            // tip is shown and edit mode stays.
                            hideLoading();
                            AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                            refreshData();
                        }

                        @Override
                        public void onFailure(Object obj) {
                            tip(getString(R.string.lb_operation_failed));
                            hideLoading();
                        }
                    });
                } else {
                    JobMgr.getInstance().moveJob(ids, 0, new IGetDataListener() {
                        @Override
                        public void onSuccess(Object data) {
                            hideLoading();
                            AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                            refreshData();
                        }

                        @Override
                        public void onFailure(Object obj) {
                            tip(getString(R.string.lb_operation_failed));
                            hideLoading();
                        }
                    });
                }
            }

            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }

            @Override
            public void fail(String name) {
                tip(StringFunc.getFolderExists(name));
            }
        }).pop(requireActivity());
    }

    /**
     * Delegates the query to TagMgr; the listener gets the matching items or a failure.
     */
    private void search(String content, IGetDataListener<List<JobItemEntity>> dataListener) {
        TagMgr.getInstance().search(content, dataListener);
    }

    /**
     * Only the dialog's fresh callback acts: it clears isEdit, reloads with a loading indicator,
     * and restores the non-edit toolbar and list.
     */
    private void rename(int id, String name, boolean isTag) {
        new RenameDialog(new RenameDialog.IRenameDialogListener() {
            @Override
            public void ok() {

            }

            @Override
            public void fresh() {
                isEdit = false;
                runUI(() -> showLoading());
                viewModel.reset(() -> runUI(() -> {
                    hideLoading();
                    setTickOtherEnable(true);
                    initView(isNowIcon, false);
                    AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                    binding.refresh.setEnableRefresh(true);
                }));
            }

            @Override
            public void hide() {

            }
        }, name, id, isTag).pop(requireActivity());
    }

    /**
     * Highlights whichever of name/time is active: selected background and 0xFF5C37CC text versus
     * unselected background and 0xFF626672 text.
     */
    private void changeSortNTUI() {
        binding.nameSort.setBackground(ContextCompat.getDrawable(requireContext(),
                isNameSort ? R.drawable.view_selected : R.drawable.view_unselect));
        binding.timeSort.setBackground(ContextCompat.getDrawable(requireContext(),
                isNameSort ? R.drawable.view_unselect : R.drawable.view_selected));
        binding.nameSort.setTextColor(isNameSort ? 0xFF5C37CC : 0xFF626672);
        binding.timeSort.setTextColor(isNameSort ? 0xFF626672 : 0xFF5C37CC);
    }

    /**
     * Same highlighting for icon/list, and it also swaps the toolbar's sort icon to match the
     * chosen layout.
     */
    private void changeSortUI() {
        binding.iconSort.setBackground(ContextCompat.getDrawable(requireContext(),
                isIconSort ? R.drawable.view_selected : R.drawable.view_unselect));
        binding.listSort.setBackground(ContextCompat.getDrawable(requireContext(),
                isIconSort ? R.drawable.view_unselect : R.drawable.view_selected));
        binding.sortImg.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                isIconSort ? R.drawable.icon_sorting : R.drawable.list_sorting));
        binding.iconSortTxt.setTextColor(isIconSort ? 0xFF5C37CC : 0xFF626672);
        binding.listSortTxt.setTextColor(isIconSort ? 0xFF626672 : 0xFF5C37CC);
    }

    /**
     * Reloads through the view model, then rebuilds both lists, hides loading and stops the
     * pull-to-refresh indicator. The rebuilds post to the UI thread, but the last two calls run on
     * whatever thread the callback uses.
     */
    public void refreshData() {
        viewModel.reset(() -> {
            initView(isNowIcon, false);
            initSearchRecycle();
            hideLoading();
            binding.refresh.finishRefresh();
        });
    }
}
