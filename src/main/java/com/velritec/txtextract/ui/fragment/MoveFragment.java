/*
 * Lets the user pick a target folder for the jobs whose ids arrive in the moveIds argument, then
 * moves them there. A fragment-scoped DocViewModel feeds a DocAdapter shown as a three-column grid
 * or a list. The first selected item gives the target tag id, or 0 when nothing is selected. When
 * JobMgr reports success, the activity-scoped home list is refreshed and the screen closes. A new
 * folder can be made through an input dialog, whose result calls TagMgr.createTag and reloads this
 * list.
 */
package com.velritec.txtextract.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velritec.txtextract.R;
import com.velritec.txtextract.data.DocViewModel;
import com.velritec.txtextract.databinding.FragmentMoveBinding;
import com.velritec.txtextract.mgr.AppMgr;
import com.velritec.txtextract.ui.adapter.DocAdapter;
import com.velritec.txtextract.ui.dialog.InputDialog;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Tips;

public class MoveFragment extends Fragment {

    private FragmentMoveBinding binding;
    private DocViewModel docViewModel;
    private DocViewModel homeViewModel;
    private DocAdapter adapter;
    private DocAdapter.CallBack docAdapterCallBack;
    private DocViewModel.CallBack docViewModelCallBack;

    private int[] moveIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // moveIds stays null when the fragment was opened without arguments.
            moveIds = getArguments().getIntArray("moveIds");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMoveBinding.inflate(inflater, container, false);
        // This list has its own ViewModel, so the home list keeps its folder and search text. It
        // loads tag id 0, the same id the move button uses when no folder is selected. The home
        // list (activity-scoped) is refreshed after a move.
        docViewModel = new ViewModelProvider(this).get(DocViewModel.class);
        homeViewModel = new ViewModelProvider(requireActivity()).get(DocViewModel.class);
        docViewModel.refreshByTagId(0);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
        initRecycle();
        setSort();
        setClick();
        setListener();

        // Called last, after setListener has registered the observer on docPagedList.
        docViewModel.refreshByTitle("");
    }

    private void initListener() {
        // Only failures are acted on; they are shown as a system-error tip.
        docViewModelCallBack = new DocViewModel.CallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Object data) {
                Tips.tipSysErr(data);
            }
        };

        docAdapterCallBack = new DocAdapter.CallBack() {
            @Override
            public void onItemCountChange(int size) {

            }

            @Override
            public void onItemClick(JobItemEntity data, boolean isList) {

            }

            @Override
            public void onFailure(Object data) {
                Tips.tipSysErr(data);
            }
        };
    }

    private void initRecycle() {
        adapter = new DocAdapter(false, true, true, docAdapterCallBack);
        // Starts as a grid; setSort may swap this manager right after, based on the saved
        // preference.
        binding.recycle.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        binding.recycle.setAdapter(adapter);
        // With no item animator, list updates and selection changes redraw without animation.
        binding.recycle.setItemAnimator(null);
    }

    private void setSort() {
        // A stored true means icon view: changeSort(false) turns list mode off, with a
        // three-column grid.
        if (AppMgr.getInstance().isIconSort()) {
            adapter.changeSort(false);
            binding.sort.setImageResource(R.drawable.icon_sorting);
            binding.recycle.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        } else {
            adapter.changeSort(true);
            binding.sort.setImageResource(R.drawable.list_sorting);
            binding.recycle.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
    }

    private void setClick() {
        binding.back.setOnClickListener(v ->
                NavHostFragment.findNavController(MoveFragment.this).navigateUp());

        binding.sort.setOnClickListener(v -> {
            // Flips list mode, then stores its inverse, so the saved flag means grid. Example: in
            // list mode, a click sets isList to false, saves iconSort as true and switches to a
            // three-column grid.
            adapter.changeSort(!adapter.getIsList());
            AppMgr.getInstance().setIconSort(!adapter.getIsList());

            if (adapter.getIsList()) {
                binding.sort.setImageResource(R.drawable.list_sorting);
                binding.recycle.setLayoutManager(new LinearLayoutManager(requireContext()));
            } else {
                binding.sort.setImageResource(R.drawable.icon_sorting);
                binding.recycle.setLayoutManager(new GridLayoutManager(requireContext(), 3));
            }
        });

        binding.newFolder.setOnClickListener(v -> {
            AppEventRecorder.uiEvent("移动-新建文件夹");
            InputDialog.newInstance(getString(com.priratra.langlibs.R.string.btn_new_folder), "InputDialogNewFolderOK")
                    .show(getChildFragmentManager(), "InputDialog");
        });

        binding.move.setOnClickListener(v -> {
            int tagId =0;
            // Only the first item the set's iterator returns is used. With no selection the jobs
            // go to tag id 0, the same id the list itself loads.
            if(!adapter.selecteds.isEmpty()){
                tagId = adapter.selecteds.iterator().next().id;
            }

            JobMgr.getInstance().moveJob(moveIds, tagId, new IGetDataListener<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // The home list is refreshed even if this fragment is gone. Navigation
                    // happens only while it is still added.
                    homeViewModel.refresh();
                    if (!isAdded()) return;
                    AppUtil.run(requireActivity(),
                            () -> {
                                NavHostFragment.findNavController(MoveFragment.this).navigateUp();
                            });
                }

                @Override
                public void onFailure(Object data) {
                    // On failure only a tip is shown, and the screen stays open.
                    Tips.tipSysErr(data);
                }
            });
        });
    }

    private void setListener() {
        // The ViewModel outlives the view, so this add is paired with the remove in onDestroyView;
        // otherwise each recreated view would add one more callback.
        docViewModel.callBacks.add(docViewModelCallBack);
        docViewModel.docPagedList.observe(getViewLifecycleOwner(), docs -> {
            adapter.submitList(docs);
            // Selection is cleared whenever a new list arrives, so a chosen folder never comes
            // from an older list.
            adapter.selecteds.clear();
        });

        getChildFragmentManager().setFragmentResultListener("InputDialogNewFolderOK", getViewLifecycleOwner(), (requestKey, result) -> {
            // The folder name is read from the "title" key of the dialog's result bundle.
            String title = result.getString("title");

            TagMgr.getInstance().createTag(title, new IGetDataListener<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    // Reloads this list so the new folder appears among the choices.
                    docViewModel.refresh();
                }

                @Override
                public void onFailure(Object data) {
                    Tips.tipSysErr(data);
                }
            });
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        docViewModel.callBacks.remove(docViewModelCallBack);
    }
}
