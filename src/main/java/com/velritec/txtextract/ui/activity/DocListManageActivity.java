/*
 * Lists the user's jobs in pages, filtered by one tab per job type and by a search keyword, with
 * an edit mode for selecting and deleting items. refresh appends the next page to dataObj for
 * load-more, while search and deletion restart from page 1; index tracks the next page to request.
 * dataObj is shared with every DocListAdapter that initRecycleView builds. edit toggles selection
 * mode, rebuilds the adapter and moves the content above the bottom bar. Selection count and
 * all-selected state reach this screen through MyEvent listeners.
 */
package com.velritec.txtextract.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.DocListAdapter;
import com.velritec.txtextract.databinding.ActivityDocListManageActivityBinding;
import com.velritec.txtextract.utils.MyEvent;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class DocListManageActivity extends BaseActivity {

    private ActivityDocListManageActivityBinding binding;
    /**
     * The one list backing every adapter instance. It is only cleared or appended, never replaced,
     * so a rebuilt adapter sees the same data.
     */
    private final List<JobItemEntity> dataObj = new ArrayList<>();
    private DocListAdapter adapter;
    private boolean hasEdit = false;
    /**
     * lp is the content's layout params, and bottomMargin is its original bottom margin, captured
     * in initView so edit mode can restore it.
     */
    private FrameLayout.LayoutParams lp;
    int bottomMargin;
    String[] type;
    /**
     * Indexed by tab position, in the same order as the type labels built in onCreate.
     */
    Integer[] jobType = {0, 41, 3, 6, 2, 5};
    /**
     * The next page that refresh will request; it starts at 1.
     */
    int index = 1;
    /**
     * The job type filter passed to every list request. It starts at the first jobType entry,
     * matching the first tab.
     */
    int nowJpbType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDocListManageActivityBinding.inflate(getLayoutInflater());
        type = new String[]{getString(R.string.btn_all), getString(R.string.lb_text_restore), getString(R.string.lb_excel_restore), getString(R.string.lb_id_scan), getString(R.string.lb_doc_restore), getString(R.string.lb_hand_write_recognition)};
        setContentView(binding.getRoot());
        initView();
        refresh();
        initStatusBar(true, binding.statusBar);
        initListener();
    }

    private void initListener() {
        TabLayout tabLayout = binding.myTabLayout;

        // Tabs are created from the type array in order, so tab position i lines up with
        // jobType[i].
        for (int i = 0; i < type.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(type[i]);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeJobType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        addListener(MyEvent.SELECT_CHANGE, message -> {
            // arg1 carries the current selection count.
            binding.num.setText("" + message.getArg1());
        });

        addListener(MyEvent.SELECT_All, message -> {
            if (message.getObject() != null) {
                // The object is a boolean saying whether every item is selected; it decides which
                // of the select-all and unselect-all buttons shows.
                binding.unselectAll.setVisibility(((boolean) message.getObject()) ? View.VISIBLE : View.GONE);//判断是否全选中
                binding.selectAll.setVisibility(((boolean) message.getObject()) ? View.GONE : View.VISIBLE);//判断是否全选中
            }
        });

        binding.back.setOnClickListener(view -> {
            finish();
        });

        binding.edit.setOnClickListener(view -> {
            edit();
        });

        binding.cancel.setOnClickListener(view -> {
            edit();
        });

        binding.selectAll.setOnClickListener(view -> {
            adapter.selectAll();
            binding.unselectAll.setVisibility(View.VISIBLE);
        });

        binding.unselectAll.setOnClickListener(view -> {
            adapter.cancelSelectAll();
            binding.selectAll.setVisibility(View.VISIBLE);
        });

        binding.delete.setOnClickListener(view -> {
            TipDialog.getInstance().show(getString(R.string.SYS_HINT), getString(R.string.btn_confirm_deletion), this, new IDialogListener() {
                @Override
                public void onOK() {
                    adapter.deleteSelectJob(new IGetDataListener<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // After a deletion the list is emptied and an empty adapter is shown.
                            // Then page 1 is reloaded through refresh, and edit() flips edit mode.
                            runOnUiThread(() -> {
                                dataObj.clear();
                                initRecycleView(false);
                            });
                            index = 1;
                            refresh();
                            runOnUiThread(() -> {
                                edit();
                            });
                            tipSysOK();
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        });

        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text restarts from page 1 with the keyword. Clearing the text restarts
                // from page 1 without a keyword.
                if (binding.searchEdit.getText().length() > 0) {
                    search();
                } else {
                    search();
                }
            }
        });
    }

    private void edit() {
        // This resets the selected-count label to 0 through the MyEvent.SELECT_CHANGE listener.
        AppEvent.getInstance().send(MyEvent.SELECT_CHANGE, 0);
        hasEdit = !hasEdit;
        refreshEditTools();
        // Load-more is turned off while editing and back on when leaving, because the argument is
        // hasEdit.
        setIsLoadMore(hasEdit);
        initRecycleView(hasEdit);
        AppUtil.e(binding.bottomBar.getHeight() + "");
        // post runs after the next layout pass, so the bottom bar's height is measured once it is
        // visible. The content margin becomes that height in edit mode and returns to the original
        // margin outside it.
        binding.bottomBar.post(() -> {
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, hasEdit ? binding.bottomBar.getHeight() : bottomMargin);
            binding.content.setLayoutParams(lp);
        });
    }

    private void refreshEditTools() {
        binding.bottomBar.setVisibility(hasEdit ? View.VISIBLE : View.GONE);
        binding.edit.setVisibility(hasEdit ? View.GONE : View.VISIBLE);
        binding.back.setVisibility(hasEdit ? View.GONE : View.VISIBLE);
        binding.selectAll.setVisibility(hasEdit ? View.VISIBLE : View.GONE);
        if (!hasEdit) {
            binding.unselectAll.setVisibility(View.GONE);
        }
        binding.cancel.setVisibility(hasEdit ? View.VISIBLE : View.GONE);
    }

    private void setIsLoadMore(boolean isLoading) {
        binding.refresh.setEnableLoadMore(!isLoading);
    }

    private void changeJobType(int pos) {
        // Leaving edit mode first means a tab switch never keeps selections from the previous
        // filter.
        if (hasEdit) {
            edit();
        }
        nowJpbType = jobType[pos];
        search();
    }

    private void refresh() {
        // A blank or whitespace-only search box sends a null keyword rather than an empty one.
        String kw = null;
        if (binding.searchEdit.getText().toString().trim().length() > 0) {
            kw = binding.searchEdit.getText().toString().trim();
        }
        // The page is captured before index moves on. index grows right after the request is
        // issued, so back-to-back load-more calls ask for successive pages.
        final int page = index;
        JobMgr.getInstance().getJobList(kw, 10, 10, page, nowJpbType, new IGetDataListener<List<JobItemEntity>>() {
            @Override
            public void onSuccess(List<JobItemEntity> data) {
                if (data.size() > 0) {
                    runOnUiThread(() -> {
                        // New items go after the existing ones. With 10 items and 10 new ones,
                        // positions 10 to 19 are reported as inserted.
                        int pos = dataObj.size();
                        dataObj.addAll(data);
                        binding.refresh.finishLoadMore();
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(pos, data.size());
                            adapter.notifyItemRangeChanged(pos, data.size());
                        } else {
                            initRecycleView(false);
                        }
                    });
                } else {
                    // An empty page adds nothing and only ends the load-more animation.
                    binding.refresh.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                runOnUiThread(() -> {
                    binding.refresh.finishLoadMore();
                    tipSysErr();
                    // The page number rolls back only if no later request has moved index further.
                    // Example: page 3 is requested, index is 4, the request fails, and index
                    // returns to 3 so the next load-more retries page 3.
                    if (index == page + 1) {
                        index = page;
                    }
                });
            }
        });
        index++;
    }

    private void search() {
        // Page 1 is requested directly, and index ends at 2, so the next load-more continues with
        // page 2. Failures are ignored and leave the list unchanged.
        index = 1;
        JobMgr.getInstance().getJobList(binding.searchEdit.getText().toString().trim(), 10, 10, 1, nowJpbType, new IGetDataListener<List<JobItemEntity>>() {
            @Override
            public void onSuccess(List<JobItemEntity> data) {
                // The shared list changes on the UI thread, together with the new adapter.
                runOnUiThread(() -> {
                    dataObj.clear();
                    dataObj.addAll(data);
                    initRecycleView(false);
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
        index++;
    }

    private void initView() {
        // The original bottom margin is read before any edit-mode change alters it.
        // Pull-to-refresh is off, and reaching the end calls refresh for the next page.
        lp = (FrameLayout.LayoutParams) binding.content.getLayoutParams();
        bottomMargin = lp.bottomMargin;
        binding.refresh.setOnLoadMoreListener(refreshLayout -> refresh())
                .setEnableRefresh(false)
                .setEnableLoadMore(true)
                .setEnableOverScrollDrag(true);
    }

    //初始化adapter
    private void initRecycleView(boolean edit) {
        // A single-column vertical grid. Each call builds a new adapter over the shared dataObj in
        // the given edit mode, replacing the old one.
        GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        binding.recycle.setLayoutManager(manager);
        adapter = new DocListAdapter(this, dataObj, edit);
        binding.recycle.setAdapter(adapter);
    }
}
