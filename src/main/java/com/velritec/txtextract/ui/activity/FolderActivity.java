/*
 * Shows the items that belong to one JobItemEntity, which arrives as JSON in the launching intent.
 * The items appear as a three-column icon grid or a one-column list, ordered by title or in the
 * order the fetch returned them. Items come from TagMgr.getJobFromTag into dataList, and each
 * render builds a fresh layout manager and adapter from that list. Two slide-down panels, sort
 * options and a search box, share the mIsOpen flag and disable each other's buttons while open.
 * The tick button toggles an edit mode whose bottom menu slides in and out through AppEvent
 * messages, and mIsAnimating drops taps until each slide ends.
 */
package com.velritec.txtextract.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.DocIconListAdapter;
import com.velritec.txtextract.adapter.DocListAdapter;
import com.velritec.txtextract.databinding.ActivityFolderBinding;
import com.velritec.txtextract.ui.dialog.RenameDialog;
import com.velritec.txtextract.utils.MyEvent;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.TipDialog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FolderActivity extends BaseActivity {

    /**
     * Replaced on every render, so rename, move and delete read the selection from whichever
     * adapter was set last. It holds a DocIconListAdapter when isIconSort is true.
     */
    DocListAdapter adapter;
    private ActivityFolderBinding binding;
    /**
     * True while check marks and the edit menu are shown. The tick button flips it, and it is
     * reset to false after delete, after a rename's fresh callback and on a REFRESH message.
     */
    private boolean isEdit = false;
    /**
     * True selects the three-column grid with DocIconListAdapter, false the one-column list with
     * DocListAdapter. initData overwrites this initializer with the stored setting.
     */
    private boolean isIconSort = true;
    /**
     * True orders items by title, false restores the fetched order kept in timeSortDataList.
     * initData also overwrites this one.
     */
    private boolean isNameSort = true;
    /**
     * Shared by the sort panel and the search panel. Opening either one disables the other's
     * button, so the flag refers to whichever of the two is open.
     */
    private boolean mIsOpen = false;
    /**
     * Selection counts from the latest SELECT_CHANGE message (arg1 for jobs, arg2 for tags). They
     * are zeroed when the edit menu opens, and changeEditView and the rename handler branch on
     * them.
     */
    private int jobSelectNum = 0;
    private int tagSelectNum = 0;
    /**
     * The entry whose contents are shown. Its id scopes both the fetch and the search, and its
     * title fills the header.
     */
    private JobItemEntity jobItemEntity;
    /**
     * The list currently rendered. Sorting replaces the reference with a new list, while the
     * search callback changes its contents in place.
     */
    private List<JobItemEntity> dataList = new ArrayList<>();
    /**
     * Set while a panel or edit-menu slide runs. The sort, search and tick handlers return early
     * while it is true.
     */
    private boolean mIsAnimating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFolderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar(true, binding.statusBar);

        // initData must run first because the fetch in initRecycle and the header in initView read
        // jobItemEntity, and both read the stored sort flags.
        initData();
        // Starts the fetch. initView then renders whatever dataList holds at that moment, and the
        // fetch callback sorts and renders again once the items arrive.
        initRecycle(false, true);
        initView();
        initListener();
    }

    private void initListener() {
        // Paints both toggle groups to match the flags loaded by initData before any tap.
        changeSortUI();
        changeSortNTUI();

        binding.sort.setOnClickListener(view -> {
            // Taps during a slide are dropped, so a panel cannot be reversed mid-animation.
            // mIsOpen flips at once, before the slide finishes.
            if (mIsAnimating) return;
            if (mIsOpen) {
                closeDoor();
            } else {
                openDoor();
            }
            mIsOpen = !mIsOpen;
        });

        binding.searchNormal.setOnClickListener(view -> {
            if (mIsAnimating) return;
            if (mIsOpen) {
                closeSearchView();
            } else {
                openSearchView();
            }
            mIsOpen = !mIsOpen;
        });

        // Only openDoor makes this overlay visible, so tapping it closes the sort panel.
        binding.content.setOnClickListener(view -> {
            if (mIsOpen) {
                closeDoor();
                mIsOpen = false;
            }
        });

        // Re-renders the current dataList as a grid without refetching. A tap on the option that
        // is already active does nothing.
        binding.iconSort.setOnClickListener(view -> {
            if (isIconSort) return;
            isIconSort = true;
            changeSortUI();
            initRecycle(false);
        });

        binding.listSort.setOnClickListener(view -> {
            if (!isIconSort) return;
            isIconSort = false;
            initRecycle(false);
            changeSortUI();
        });

        // Name and time taps reorder dataList and render it, then repaint the toggle. A tap on the
        // active option is ignored.
        binding.nameSort.setOnClickListener(view -> {
            if (isNameSort) return;
            isNameSort = true;
            nameSort();
            changeSortNTUI();
        });

        binding.timeSort.setOnClickListener(view -> {
            if (!isNameSort) return;
            isNameSort = false;
            timeSort();
            changeSortNTUI();
        });

        // Setting a click listener makes the panel clickable, so taps on its empty area are
        // consumed there instead of reaching views behind it. The handler only logs the list
        // option's clickable state.
        binding.searchView.setOnClickListener(view -> {
            AppUtil.e("" + binding.listSort.isClickable());
        });

        binding.sortView.setOnClickListener(view -> {
            AppUtil.e("" + binding.listSort.isClickable());
        });

        binding.tick.setOnClickListener(view -> {
            if (mIsAnimating) return;
            // Cleared by the MyEvent.ANIM_END event, which openEdit and closeEdit send when their slide
            // finishes. Until then, further taps are ignored.
            mIsAnimating = true;
            // Leaving edit mode restores the other buttons and re-renders without check marks.
            // Entering does the opposite. The edit menu itself is moved by the MyEvent.EDIT_SHOW and
            // MyEvent.EDIT_HIDE listeners.
            if (isEdit) {
                setTickOtherEnable(true);
                initRecycle(false);
                AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
            } else {
                initRecycle(true);
                setTickOtherEnable(false);
                AppEvent.getInstance().send(MyEvent.EDIT_SHOW);
            }
            isEdit = !isEdit;
        });

        binding.back.setOnClickListener(view -> {
            finish();
            AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
        });

        binding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change queries within this entry's id. On success dataList's contents
                // are replaced and rendered in the order returned, without reapplying the current
                // sort, and a failure leaves the list unchanged. timeSortDataList is not touched,
                // so choosing time sort afterwards brings back the full fetched list.
                TagMgr.getInstance().search(charSequence.toString(), jobItemEntity.id, new IGetDataListener<List<JobItemEntity>>() {
                    @Override
                    public void onSuccess(List<JobItemEntity> data) {
                        dataList.clear();
                        dataList.addAll(data);
                        initRecycle(false);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        addListener(MyEvent.EDIT_SHOW, message -> {
            // Nothing is selected when edit mode starts, so the counts are zeroed and all menu
            // buttons disabled before the menu slides up.
            tagSelectNum = 0;
            jobSelectNum = 0;
            initEditMenu();
            openEdit();
        });

        addListener(MyEvent.EDIT_HIDE, message -> {
            closeEdit();
        });

        addListener(MyEvent.SELECT_CHANGE, message -> {
            // arg1 is the number of selected jobs and arg2 the number of selected tags.
            jobSelectNum = message.getArg1();
            tagSelectNum = message.getArg2();
            changeEditView();
        });

        binding.rename.setOnClickListener(view -> {
            // Rename is enabled only for exactly one tag with no jobs, or one job with no tags
            // (see changeEditView). The selection then holds one item, and its first entry is the
            // one renamed.
            if (tagSelectNum == 1) {
                List<JobItemEntity> list = adapter.getSelectJob();
                JobItemEntity entity = list.get(0);
                rename(entity.id, entity.title, entity.isTag);
            } else if (jobSelectNum == 1) {
                List<JobItemEntity> list = adapter.getSelectJob();
                JobItemEntity entity = list.get(0);
                rename(entity.id, entity.title, entity.isTag);
            }
        });

        binding.move.setOnClickListener(view -> {
            // Hands the adapter's current selection to the move screen.
            AppNavigator.getInstance().goMove(this,adapter.getSelectJob());
        });

        binding.delete.setOnClickListener(view -> {
            delete();
        });

        // Clears the guard that the tick handler set, once openEdit or closeEdit finishes its
        // slide.
        addListener(MyEvent.ANIM_END, message -> mIsAnimating = false);

        addListener(MyEvent.REFRESH, message -> {
            // Leaves edit mode, refetches, slides the edit menu out and closes the search panel.
            // The view work runs through runUI.
            isEdit = false;
            runUI(() -> {
                setTickOtherEnable(true);
                initRecycle(false, true);
                AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                closeSearchView();
            });
        });

    }

    /**
     * Confirms with a prompt built from lb_are_you_sure and the btn_delete label, then deletes
     * every selected item by id. Success and failure take the same path: hide the loading view,
     * leave edit mode, refetch and hide the menu, so the list shows whatever the store now holds.
     */
    private void delete() {
        TipDialog.show(String.format(getString(R.string.lb_are_you_sure), getString(R.string.btn_delete)), this, new IDialogListener() {
            @Override
            public void onOK() {
                FolderActivity.this.showLoading();
                List<JobItemEntity> jobItemEntities = adapter.getSelectJob();

                List<String> idList = new ArrayList<>();
                for (JobItemEntity jobItemEntity : jobItemEntities) {
                    // delJobItems takes string ids, so id 42, for example, becomes "42".
                    idList.add(jobItemEntity.id + "");
                }
                JobMgr.getInstance().delJobItems(idList, new IGetDataListener<Object>() {
                    @Override
                    public void onSuccess(Object dataObj) {
                        FolderActivity.this.hideLoading();
                        isEdit = false;
                        runUI(() -> {
                            setTickOtherEnable(true);
                            initRecycle(false, true);
                            AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                        });
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        FolderActivity.this.hideLoading();
                        isEdit = false;
                        runUI(() -> {
                            setTickOtherEnable(true);
                            initRecycle(false, true);
                            AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                        });
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * The dialog gets the current title, id and tag flag. Only its fresh callback acts here,
     * leaving edit mode and refetching so the new name appears.
     */
    private void rename(int id, String title, boolean isTag) {
        new RenameDialog(new RenameDialog.IRenameDialogListener() {
            @Override
            public void ok() {

            }

            @Override
            public void hide() {

            }

            @Override
            public void fresh() {
                isEdit = false;
                runUI(() -> {
                    setTickOtherEnable(true);
                    initRecycle(false, true);
                    AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                });
            }
        }, title, id, isTag).pop(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
    }

    private void initView() {
        binding.title.setText(jobItemEntity.title);
        // Only overscroll drag is allowed. Pull-to-refresh and load-more are off, so reloads come
        // only from initRecycle(boolean, boolean).
        binding.refresh.setEnableRefresh(false).setEnableLoadMore(false).setEnableOverScrollDrag(true);

        // Applies the stored order to dataList as it stands, which is empty until the fetch
        // succeeds. The fetch callback then sorts again.
        if (isNameSort) {
            nameSort();
        } else {
            timeSort();
        }
    }

    private void initData() {
        String jobItemJson = getIntent().getStringExtra("jobItemEntity");
        jobItemEntity = new Gson().fromJson(jobItemJson, new TypeToken<JobItemEntity>() {
        }.getType());
        // The stored values replace the true initializers of both flags.
        isNameSort = AppStorage.getBoolean("nameSort");
        isIconSort = AppStorage.getBoolean("iconSort");
    }

    /**
     * Slides sortView down from one panel height above its place to translation 0 over 300 ms,
     * because translationY is the animated value minus ADValue. At density 2, ADValue is 362 px,
     * so translation runs from -362 to 0.
     */
    private void openDoor() {
        binding.sort.setBackground(ContextCompat.getDrawable(this, R.drawable.view_select_back));
        binding.sortView.setVisibility(View.VISIBLE);
        binding.content.setVisibility(View.VISIBLE);
        int ADValue = dpToPx(FolderActivity.this, 181);

        mIsAnimating = true;
        // The panel is disabled during the slide. The tick and search buttons stay disabled until
        // closeDoor, leaving the sort button and the overlay as the only ways out.
        binding.sortView.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofInt(0, ADValue);
        animator.setDuration(300);
        animator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            binding.sortView.setTranslationY(animatedValue - ADValue);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                binding.sortView.setEnabled(true);
            }
        });
        setSortOtherEnable(false);
        animator.start();
    }

    private void openSearchView() {
        binding.searchNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.view_select_back));
        binding.searchView.setVisibility(View.VISIBLE);
        // The empty hint reflects whatever list is already showing when the box opens.
        if (dataList != null) {
            binding.noSearchFile.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            binding.noSearchFile.setVisibility(View.GONE);
        }
        // Same slide as openDoor, but over 61 dp in 200 ms. The search button itself is disabled
        // until the slide ends.
        int ADValue = dpToPx(FolderActivity.this, 61);

        mIsAnimating = true;
        binding.searchNormal.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofInt(0, ADValue);
        animator.setDuration(200);
        animator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            binding.searchView.setTranslationY(animatedValue - ADValue);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                binding.searchNormal.setEnabled(true);
            }
        });
        setSearchOtherEnable(false);
        animator.start();
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates. For example, 181 dp
     * at density 2.625 gives 475.125, so 475 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Disables or re-enables the tick and search buttons and dims their icons to 40% opacity. The
     * sort button itself stays usable so the panel can be closed.
     */
    private void setSortOtherEnable(boolean b) {
        binding.tick.setEnabled(b);
        binding.searchNormal.setEnabled(b);
        binding.tickImg.setAlpha(b ? 1f : 0.4f);
        binding.searchNormalImg.setAlpha(b ? 1f : 0.4f);
    }

    /**
     * Same as setSortOtherEnable for the search panel: tick and sort are toggled, and the search
     * button stays usable.
     */
    private void setSearchOtherEnable(boolean b) {
        binding.tick.setEnabled(b);
        binding.sort.setEnabled(b);
        binding.tickImg.setAlpha(b ? 1f : 0.4f);
        binding.sortImg.setAlpha(b ? 1f : 0.4f);
    }

    /**
     * With b false (edit mode), the tick button gets the selected background and the sort and
     * search buttons are disabled and dimmed. True clears the background and restores them. The
     * tick button is never disabled here, so edit mode can always be left.
     */
    private void setTickOtherEnable(boolean b) {
        binding.tick.setBackground(b ? null : ContextCompat.getDrawable(this, R.drawable.view_select_back));
        binding.sort.setEnabled(b);
        binding.searchNormal.setEnabled(b);
        binding.searchNormalImg.setAlpha(b ? 1f : 0.4f);
        binding.sortImg.setAlpha(b ? 1f : 0.4f);
    }

    /**
     * Uses the measured panel height, so translation runs from 0 to minus that height, and the
     * panel and overlay are hidden only after the slide. The tick and search buttons are
     * re-enabled at once, but their handlers still drop taps until mIsAnimating clears.
     */
    private void closeDoor() {
        binding.sort.setBackground(null);
        int height = binding.sortView.getHeight();
        mIsAnimating = true;
        binding.sort.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.setDuration(300);
        animator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            binding.sortView.setTranslationY(animatedValue - height);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                binding.sort.setEnabled(true);
                binding.sortView.setVisibility(View.GONE);
                binding.content.setVisibility(View.GONE);
            }
        });
        setSortOtherEnable(true);
        animator.start();
    }

    /**
     * Same as closeDoor for the search box. At the end it also hides the empty-search hint and the
     * overlay.
     */
    private void closeSearchView() {
        binding.searchNormal.setBackground(null);
        int height = binding.searchView.getHeight();
        mIsAnimating = true;
        binding.searchNormal.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.setDuration(200);
        animator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            binding.searchView.setTranslationY(animatedValue - height);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                binding.searchNormal.setEnabled(true);
                binding.searchView.setVisibility(View.GONE);
                binding.noSearchFile.setVisibility(View.GONE);
                binding.content.setVisibility(View.GONE);
            }
        });
        setSearchOtherEnable(true);
        animator.start();
    }

    /**
     * Renders dataList without fetching: 3 columns in icon mode, otherwise 1, and isTick decides
     * whether check marks are shown. A null list falls back to the fetching overload.
     */
    private void initRecycle(boolean isTick) {
        runOnUiThread(() -> {
            GridLayoutManager layoutManager = new GridLayoutManager(this, isIconSort ? 3 : 1, RecyclerView.VERTICAL, false);
            binding.recycle.setLayoutManager(layoutManager);
            // An empty list here shows noSearchFile. noFile is set only by the fetching overload.
            if (dataList != null && dataList.size() == 0) {
                binding.noSearchFile.setVisibility(View.VISIBLE);
            } else {
                binding.noSearchFile.setVisibility(View.GONE);
            }
            if (dataList != null) {
                if (isIconSort) {
                    adapter = new DocIconListAdapter(this, dataList, null, isTick);
                } else {
                    adapter = new DocListAdapter(this, dataList, isTick);
                }
                binding.recycle.setAdapter(adapter);
            } else {
                initRecycle(isTick, true);
            }
        });
    }

    private void initRecycle(boolean isTick, boolean isInit) {
        runOnUiThread(() -> {
            GridLayoutManager layoutManager = new GridLayoutManager(this, isIconSort ? 3 : 1, RecyclerView.VERTICAL, false);
            binding.recycle.setLayoutManager(layoutManager);
            // Fetches the items under jobItemEntity.id. On failure a system error tip is shown and
            // the current list stays.
            TagMgr.getInstance().getJobFromTag(1, 200, jobItemEntity.id, new IGetDataListener<List<JobItemEntity>>() {
                @Override
                public void onSuccess(List<JobItemEntity> datas) {
                    dataList = datas;
                    // The fetched order is saved before any sort, so timeSort can restore it
                    // later.
                    timeSortDataList.clear();
                    timeSortDataList.addAll(dataList);
                    // nameSort and timeSort already render once without check marks. The block
                    // below renders again with the caller's isTick.
                    if (isNameSort) {
                        nameSort();
                    } else {
                        timeSort();
                    }
                    runOnUiThread(() -> {
                        // An empty result disables and dims sort, tick and search, since there is
                        // nothing to order, select or find.
                        if (dataList.size() > 0) {
                            binding.noFile.setVisibility(View.GONE);
                            if (isIconSort) {
                                adapter = new DocIconListAdapter(FolderActivity.this, dataList, null, isTick);
                            } else {
                                adapter = new DocListAdapter(FolderActivity.this, dataList, isTick);
                            }
                            binding.recycle.setAdapter(adapter);
                        } else {
                            binding.noFile.setVisibility(View.VISIBLE);
                            binding.sort.setEnabled(false);
                            binding.tick.setEnabled(false);
                            binding.searchNormal.setEnabled(false);
                            binding.sortImg.setAlpha(0.4f);
                            binding.tickImg.setAlpha(0.4f);
                            binding.searchNormalImg.setAlpha(0.4f);
                        }
                    });
                }

                @Override
                public void onFailure(Object reasonObj) {
                    tipSysErr();
                }
            });
        });
    }

    /**
     * The active option of name and time gets the view_selected background and text color
     * 0xFF5C37CC. The other gets view_unselect and 0xFF626672.
     */
    private void changeSortNTUI() {
        binding.nameSort.setBackground(ContextCompat.getDrawable(this, isNameSort ? R.drawable.view_selected : R.drawable.view_unselect));
        binding.timeSort.setBackground(ContextCompat.getDrawable(this, isNameSort ? R.drawable.view_unselect : R.drawable.view_selected));
        binding.nameSort.setTextColor(isNameSort ? 0xFF5C37CC : 0xFF626672);
        binding.timeSort.setTextColor(isNameSort ? 0xFF626672 : 0xFF5C37CC);
    }

    /**
     * Same scheme for grid and list, and also swaps the sort button's icon between icon_sorting
     * and list_sorting.
     */
    private void changeSortUI() {
        binding.iconSort.setBackground(ContextCompat.getDrawable(this, isIconSort ? R.drawable.view_selected : R.drawable.view_unselect));
        binding.listSort.setBackground(ContextCompat.getDrawable(this, isIconSort ? R.drawable.view_unselect : R.drawable.view_selected));
        binding.sortImg.setImageDrawable(ContextCompat.getDrawable(this, isIconSort ? R.drawable.icon_sorting : R.drawable.list_sorting));
        binding.iconSortTxt.setTextColor(isIconSort ? 0xFF5C37CC : 0xFF626672);
        binding.listSortTxt.setTextColor(isIconSort ? 0xFF626672 : 0xFF5C37CC);
    }

    /**
     * All three menu actions are disabled and drawn at 40% opacity.
     */
    private void initEditMenu() {
        binding.rename.setEnabled(false);
        binding.move.setEnabled(false);
        binding.delete.setEnabled(false);
        binding.rename.setAlpha(0.4f);
        binding.move.setAlpha(0.4f);
        binding.delete.setAlpha(0.4f);
    }

    /**
     * Maps selection counts to menu states. No selection disables everything, and one job with no
     * tags enables rename, move and delete.
     */
    private void changeEditView() {
        if (tagSelectNum == 0 && jobSelectNum == 0) {
            initEditMenu();
        } else if (tagSelectNum == 0 && jobSelectNum > 1) {
            binding.rename.setEnabled(false);
            binding.move.setEnabled(true);
            binding.delete.setEnabled(true);

            binding.rename.setAlpha(0.4f);
            binding.move.setAlpha(1f);
            binding.delete.setAlpha(1f);
        } else if (tagSelectNum == 1 && jobSelectNum == 0) {
            binding.rename.setEnabled(true);
            binding.move.setEnabled(false);
            binding.delete.setEnabled(true);

            binding.rename.setAlpha(1f);
            binding.move.setAlpha(0.4f);
            binding.delete.setAlpha(1f);
        } else if (tagSelectNum == 0 && jobSelectNum == 1) {
            binding.rename.setEnabled(true);
            binding.move.setEnabled(true);
            binding.delete.setEnabled(true);

            binding.rename.setAlpha(1f);
            binding.move.setAlpha(1f);
            binding.delete.setAlpha(1f);
        } else if (tagSelectNum >= 1 || jobSelectNum >= 1) {
            binding.rename.setEnabled(false);
            binding.move.setEnabled(false);
            binding.delete.setEnabled(true);

            binding.rename.setAlpha(0.4f);
            binding.move.setAlpha(0.4f);
            binding.delete.setAlpha(1f);
        }
    }

    /**
     * Unlike the panels, this does not set mIsAnimating itself. The tick handler sets it, and the
     * ANIM_END sent at the end clears it.
     */
    private void openEdit() {
        binding.editMenu.setVisibility(View.VISIBLE);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        binding.editMenu.setTranslationY(screenHeight);  // 初始位置在屏幕底部

        // 创建 ValueAnimator 来实现从底部到顶部的过渡
        ValueAnimator animator = ValueAnimator.ofInt(screenHeight, 0);
        animator.setDuration(300);

        // 监听动画过程，动态更新 y 坐标
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            binding.editMenu.setTranslationY(animatedValue); // 更新 y 坐标
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Tells this activity, through the MyEvent.ANIM_END listener, that the slide is done and the
                // buttons accept taps again.
                AppEvent.getInstance().send(MyEvent.ANIM_END);
            }
        });

        animator.start();
    }

    /**
     * Slides the menu down by the screen height, then hides it. It runs even when the menu is
     * already hidden, as after back or a REFRESH outside edit mode, and the ANIM_END it sends then
     * only clears mIsAnimating.
     */
    private void closeEdit() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        ValueAnimator animator = ValueAnimator.ofInt(0, screenHeight);
        animator.setDuration(300);

        // 监听动画过程，动态更新 y 坐标
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            binding.editMenu.setTranslationY(animatedValue); // 更新 y 坐标
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppEvent.getInstance().send(MyEvent.ANIM_END);
                binding.editMenu.setVisibility(View.GONE);
            }
        });

        animator.start();
    }

    /**
     * Orders by title with a collator for Locale.CHINA, then renders through initRecycle(false),
     * so no check marks are shown.
     */
    public void nameSort() {
        // Sorts a copy rather than dataList itself, so the order timeSort restores stays intact.
        List<JobItemEntity> resultList = new ArrayList<>(dataList);

        Collections.sort(resultList, (o1, o2) -> compareByTitle(o1.title, o2.title));
        dataList = resultList;
        initRecycle(false);
    }

    // 比较标题字符串
    private static int compareByTitle(String title1, String title2) {
        // 使用中文地区的排序规则
        Collator collator = Collator.getInstance(Locale.CHINA);
        // 中文和英文都使用相同的比较方式
        return collator.compare(title1, title2);
    }

    /**
     * The fetch order from the last successful getJobFromTag. Only that callback refills it, and
     * search results never change it.
     */
    private final List<JobItemEntity> timeSortDataList = new ArrayList<>();

    /**
     * "Time" order here means the fetch order; no timestamps are compared. Renders without check
     * marks.
     */
    public void timeSort() {
        // A copy, so a later clear or add on dataList (as the search callback does) leaves the
        // saved fetch order intact.
        dataList = new ArrayList<>(timeSortDataList);
        initRecycle(false);
    }
}
