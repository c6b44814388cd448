/*
 * Tip panel for the spreadsheet feature, hidden at once when the stored "ExcelFunTip" flag is
 * true. Cancel hides it only for this view. Start hides it too and, when the do-not-tip box is
 * selected, stores the flag so later views start hidden. The box's choice lives only in its view's
 * selected state.
 */
package com.velritec.txtextract.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velritec.txtextract.databinding.FragmentExcelFunBinding;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;

public class ExcelFunFragment extends Fragment {
    private FragmentExcelFunBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentExcelFunBinding.inflate(inflater, container, false);

        initView();
        initListener();
        return binding.getRoot();
    }

    private void initView() {
        AppUtil.e(String.valueOf(AppStorage.getBoolean("ExcelFunTip")));
        if (AppStorage.getBoolean("ExcelFunTip")) {
            binding.content.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // A tap on doNotTip flips doNotTipSelect's selected state, which the Start handler reads
        // later.
        binding.doNotTip.setOnClickListener((view) -> binding.doNotTipSelect.setSelected(!binding.doNotTipSelect.isSelected()));
        binding.cancel.setOnClickListener((view) -> binding.content.setVisibility(View.GONE));
        binding.start.setOnClickListener((view) -> {
            if (binding.doNotTipSelect.isSelected()) {
                // Only true is written, and only when the box is selected; leaving it off stores
                // nothing.
                AppStorage.putBoolean("ExcelFunTip", true);
            }
            binding.content.setVisibility(View.GONE);
        });
    }
}
