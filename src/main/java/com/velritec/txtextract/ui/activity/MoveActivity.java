/*
 * Lets the user pick a destination for a set of jobs passed in as JSON, then moves them through
 * JobMgr. initData reads the "list" extra into list and the saved "iconSort" layout flag.
 * DocListViewModel supplies the tag and job list, and each LiveData change rebuilds the
 * RecyclerView adapter through initRecycle. The move button sends the ids in list and the first
 * adapter selection, or 0 when nothing is selected, to JobMgr.moveJob. On success it sends REFRESH
 * and then EDIT_HIDE through AppEvent and finishes.
 */
package com.velritec.txtextract.ui.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.DocIconListAdapter;
import com.velritec.txtextract.adapter.DocListAdapter;
import com.velritec.txtextract.databinding.ActivityMoveBinding;
import com.velritec.txtextract.ui.dialog.AddFolderDialog;
import com.velritec.txtextract.utils.MyEvent;
import com.velritec.txtextract.viewmodel.DocListViewModel;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.langlibs.StringFunc;

import java.util.ArrayList;
import java.util.List;

public class MoveActivity extends BaseActivity {
    /**
     * Jobs to move; initData replaces this empty list with the one decoded from the intent.
     */
    List<JobItemEntity> list = new ArrayList<>();
    private ActivityMoveBinding binding;
    private DocListAdapter adapter;
    private DocListViewModel viewModel;
    /**
     * Current layout: true for a 3-column icon grid, false for a one-column list; initRecycle
     * writes it and initData seeds it from storage.
     */
    private boolean isNowIcon = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMoveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar(true, binding.statusBar);
        viewModel = new ViewModelProvider(this).get(DocListViewModel.class);
        initData();
        // Each LiveData update redraws in the current layout; isListener is passed as false on
        // every call in this class.
        viewModel.getTagAndJobListData().observe(this, jobTags -> {
            if (binding == null) {
                binding = ActivityMoveBinding.inflate(getLayoutInflater());
            }
            initRecycle(isNowIcon, false);
        });
        // Draws once right away with whatever value the LiveData already holds; initRecycle leaves
        // the adapter alone while that value is null.
        initRecycle(isNowIcon, false);
        initView();
        initListener();
    }

    private void initView(){
        binding.refresh
                .setEnableRefresh(false)
                .setEnableLoadMore(false)
                .setEnableOverScrollDrag(true);
    }

    private void initListener(){
        binding.sort.setOnClickListener(v-> {
            // The click already runs on the UI thread, so the runOnUiThread block in initRecycle
            // runs at once and isNowIcon holds the new layout by the next line.
            initRecycle(!isNowIcon, false);
            binding.sort.setImageDrawable(ContextCompat.getDrawable(this, isNowIcon ? R.drawable.icon_sorting : R.drawable.list_sorting));
        });
        binding. folderAdd.setOnClickListener(v ->new AddFolderDialog(new AddFolderDialog.IAddFolderDialogListener(){
            @Override
            public void ok(Integer id) {
                // After a folder is added, the view model is reset, and reset's callback redraws
                // the list in its current layout and hides the loading view.
                runUI(()-> showLoading());
                viewModel.reset(() -> {
                    initRecycle(isNowIcon, false);
                    hideLoading();
                });

            }
            @Override
            public void show() {
                // The add button keeps a highlight background while the dialog is shown; hide
                // clears it.
                runUI(()-> v.setBackground(ContextCompat.getDrawable(MoveActivity.this, R.drawable.view_select_back)));
            }

            @Override
            public void hide() {
                runUI(()-> v.setBackground(null));
            }
            @Override
            public void fail(String msg) {
                tip(StringFunc.getFolderExists(msg));
            }
        }).pop(this));
        // MyEvent.EDIT_HIDE is sent on every way out: back arrow, system back and a successful move.
        binding.back.setOnClickListener(v -> {AppEvent.getInstance().send(MyEvent.EDIT_HIDE);finish();});
        binding.move.setOnClickListener(v -> {
            showLoading();
            // Copies the ids of every job in list, in order, into the int array moveJob takes; an
            // empty list gives an empty array.
            int length = list.size();
            int[] ints = new int[length];
            for (int i = 0; i < list.size(); i++) {
                ints[i] = list.get(i).id;
            }
            // Only the first selected entry is used as the destination; with none selected, 0 is
            // passed instead.
            if (adapter != null && adapter.getSelectJob().size() > 0) {
                JobMgr.getInstance().moveJob(ints, adapter.getSelectJob().get(0).id, new IGetDataListener() {
                    @Override
                    public void onSuccess(Object dataObj) {
                        hideLoading();
                        // MyEvent.REFRESH goes out before MyEvent.EDIT_HIDE, both before finishing.
                        AppEvent.getInstance().send(MyEvent.REFRESH);
                        AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                        finish();
                    }
                    @Override
                    public void onFailure(Object reasonObj) {
                        // On failure the activity stays open with a tip, and no events are sent.
                        tip(getString(R.string.lb_operation_failed));
                        hideLoading();
                    }
                });
            } else {
                JobMgr.getInstance().moveJob(ints, 0, new IGetDataListener() {
                    @Override
                    public void onSuccess(Object dataObj) {
                        hideLoading();
                        AppEvent.getInstance().send(MyEvent.REFRESH);
                        AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
                        finish();
                    }
                    @Override
                    public void onFailure(Object reasonObj) {
                        tip(getString(R.string.lb_operation_failed));
                        hideLoading();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super closes the activity first; EDIT_HIDE is still sent afterwards.
        super.onBackPressed();
        AppEvent.getInstance().send(MyEvent.EDIT_HIDE);
    }

    /**
     * Each call builds a new adapter from the LiveData value and the view model's image urls; the
     * adapter field, read by the move button, then points at it.
     */
    private void initRecycle(boolean isIcon, boolean isListener) {
        runOnUiThread(() -> {
            // Example: isIcon true gives 3 spans per row, false gives 1, which is a plain list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,isIcon ? 3 : 1);
            binding.recycle.setLayoutManager(gridLayoutManager);
            List<JobItemEntity> value = viewModel.getTagAndJobListData().getValue();
            List<DocListViewModel.JobImgUrl> jobImgUrls = viewModel.getJobImgUrls();
            if (value != null) {
                if (isIcon) {
                    adapter = new DocIconListAdapter(this, value, jobImgUrls, isListener, true);
                } else {
                    adapter = new DocListAdapter(this, value, isListener, true);
                }
                binding.recycle.setAdapter(adapter);
            }
            // Set even when value is null, so the flag follows the requested layout while the
            // previous adapter stays on screen.
            isNowIcon = isIcon;
        });
    }

    private void initData() {
        String string = getIntent().getStringExtra("list");
        Gson gson = new Gson();
        list = gson.fromJson(string, new TypeToken<List<JobItemEntity>>() {
        }.getType());
        // Restores the last chosen layout; this class reads the "iconSort" key but never writes
        // it.
        isNowIcon = AppStorage.getBoolean("iconSort");
    }
}
