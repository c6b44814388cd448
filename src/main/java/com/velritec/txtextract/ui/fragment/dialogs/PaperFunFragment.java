package com.velritec.txtextract.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velritec.txtextract.databinding.FragmentPaperFunBinding;
import com.velritec.txtextract.utils.MyEvent;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.event.AppEvent;

/**
 * Tip overlay kept hidden by the "PaperFunTip" flag. Event MyEvent.SHOW_ID_PAGE is sent on every path by which
 * the tip goes away.
 */
public class PaperFunFragment extends Fragment {
    private FragmentPaperFunBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPaperFunBinding.inflate(inflater, container, false);

        initView();
        initListener();
        return binding.getRoot();
    }

    private void initView() {
        AppUtil.e(String.valueOf(AppStorage.getBoolean("PaperFunTip")));
        if (AppStorage.getBoolean("PaperFunTip")) {
            // With the flag stored the tip is skipped, but MyEvent.SHOW_ID_PAGE is still sent, just as when the
            // tip is dismissed.
            AppEvent.getInstance().send(MyEvent.SHOW_ID_PAGE);
            binding.content.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        binding.doNotTip.setOnClickListener((view) -> binding.doNotTipSelect.setSelected(!binding.doNotTipSelect.isSelected()));
        // Cancel hides the tip for this view only and still sends MyEvent.SHOW_ID_PAGE.
        binding.cancel.setOnClickListener((view) -> {
            binding.content.setVisibility(View.GONE);
            AppEvent.getInstance().send(MyEvent.SHOW_ID_PAGE);
        });
        binding.start.setOnClickListener((view) -> {
            // Only start with the box ticked stores the flag.
            if (binding.doNotTipSelect.isSelected()) {
                AppStorage.putBoolean("PaperFunTip", true);
            }
            AppEvent.getInstance().send(MyEvent.SHOW_ID_PAGE);
            binding.content.setVisibility(View.GONE);
        });
    }
}
