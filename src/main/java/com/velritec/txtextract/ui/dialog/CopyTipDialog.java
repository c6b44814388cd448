/*
 * Small dialog that closes itself two seconds after its view is created, or earlier when tapped.
 */
package com.velritec.txtextract.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogCopyTipBinding;
import com.priratra.globallibs.base.BaseFragmentDialog;

public class CopyTipDialog extends BaseFragmentDialog {
    private DialogCopyTipBinding binding;
    private static final int SHOW_TIME = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogCopyTipBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Handler uses the looper of the thread that creates the view; after SHOW_TIME (2000
        // ms) close runs through runUI, while a tap closes it at once.
        new Handler().postDelayed(() -> {
            runUI(this::close);
        }, SHOW_TIME);
        binding.getRoot().setOnClickListener(v -> {
            close();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is destroyed keeps no references to the old views.
        binding = null;
    }
}
