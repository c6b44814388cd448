/*
 * Shows the intro page for the recognition type held in CameraState.type, with a "don't tip again"
 * toggle. The CameraState comes from the grandparent fragment, so the page follows the type chosen
 * on the camera screen. Types the user ticks during this view are collected in dontTipSet. Start
 * and cancel both run start, which records the current type through AppMgr.setOcrTip if it is
 * ticked and then posts an empty BACK result to the parent's fragment manager.
 */
package com.velritec.txtextract.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.velritec.txtextract.R;
import com.velritec.txtextract.data.CameraState;
import com.velritec.txtextract.databinding.FragmentTypeTipBinding;
import com.velritec.txtextract.mgr.AppMgr;

import java.util.HashSet;
import java.util.Set;

public class TypeTipFragment extends Fragment {
    public static final String BACK = "TypeTipFragmentBack";
    public static final String EXAMPLE = "TypeTipFragmentExample";
    private FragmentTypeTipBinding binding;
    private CameraState cameraState;
    /**
     * Created in onCreateView, so ticks last only as long as this view and are lost when it is
     * recreated.
     */
    private Set<Integer> dontTipSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTypeTipBinding.inflate(inflater, container, false);
        cameraState = new ViewModelProvider(requireParentFragment().requireParentFragment()).
                get(CameraState.class);
        dontTipSet = new HashSet<>();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setClick();
        setListener();
    }

    private void setClick() {
        binding.dontTip.setOnClickListener(v -> {
            // Toggles the current type: the first click on type 2 adds it and selects the box, and
            // a second click removes it and clears the box.
            Integer key = cameraState.type.getValue();
            if (dontTipSet.contains(key)) {
                dontTipSet.remove(key);
                binding.doNotTipSelect.setSelected(false);
            } else {
                dontTipSet.add(key);
                binding.doNotTipSelect.setSelected(true);
            }
        });
        binding.start.setOnClickListener(v -> {
            start();
        });
        // Cancel behaves exactly like start, so a ticked "don't tip" choice is saved whichever
        // button closes the page.
        binding.cancel.setOnClickListener(v -> {
            start();
        });
    }

    private void start() {
        // Only a ticked type is recorded; unticking does not clear a setting stored earlier.
        if (dontTipSet.contains(cameraState.type.getValue())) {
            AppMgr.getInstance().setOcrTip(cameraState.type.getValue());
        }

        getParentFragmentManager().setFragmentResult(BACK, new Bundle());
    }

    private void setListener() {
        cameraState.type.observe(
                getViewLifecycleOwner(),
                type -> {
                    // The checkbox is recomputed on every type change; for example, ticking type 2
                    // and then switching to type 0 shows it unticked.
                    binding.doNotTipSelect.setSelected(dontTipSet.contains(type));

                    // 0 table, 1 document, 2 text, 3 handwriting, 4/5 ID scan
                    switch (type) {
                        case 4, 5 -> {
                            binding.image.setImageResource(R.mipmap.paper_fun);
                            binding.title.setText(com.priratra.langlibs.R.string.lb_id_scan);
                            // The tip strings contain HTML markup, so they are parsed with
                            // fromHtml instead of being set as plain text.
                            binding.tip.setText(Html.fromHtml(getString(com.priratra.langlibs.R.string.msg_txtextract_id_scan_tip)));
                        }
                        case 2 -> {
                            binding.image.setImageResource(R.mipmap.text_fun);
                            binding.title.setText(com.priratra.langlibs.R.string.lb_text_restore);
                            binding.tip.setText(Html.fromHtml(getString(com.priratra.langlibs.R.string.msg_txtextract_ocr_tip)));
                        }
                        case 0 -> {
                            binding.image.setImageResource(R.mipmap.excel_fun);
                            binding.title.setText(com.priratra.langlibs.R.string.lb_table_restoration);
                            binding.tip.setText(Html.fromHtml(getString(com.priratra.langlibs.R.string.msg_txtextract_to_excel_tip)));
                        }
                        case 3 -> {
                            binding.image.setImageResource(R.mipmap.write_fun);
                            binding.title.setText(com.priratra.langlibs.R.string.lb_hand_write_recognition);
                            binding.tip.setText(Html.fromHtml(getString(com.priratra.langlibs.R.string.msg_txtextract_handwriting_tip)));
                        }
                        case 1 -> {
                            binding.image.setImageResource(R.mipmap.doc_fun);
                            binding.title.setText(com.priratra.langlibs.R.string.lb_document_restoration);
                            binding.tip.setText(Html.fromHtml(getString(com.priratra.langlibs.R.string.msg_txtextract_to_word_tip)));
                        }
                        // Unknown types leave the previous image, title and tip on screen.
                        default -> {
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the view hierarchy is not kept after destruction.
        binding = null;
    }
}
