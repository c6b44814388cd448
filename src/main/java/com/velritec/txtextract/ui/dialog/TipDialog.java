/*
 * Shows a confirmation dialog without a title, with a message and cancel and confirm buttons. The
 * message and an optional request key travel in the arguments bundle and are read in onCreate.
 * When the key is non-empty, confirm posts an empty fragment result under that key to the parent
 * fragment manager and then dismisses. Cancel only dismisses.
 */
package com.velritec.txtextract.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogTipBinding;

public class TipDialog extends DialogFragment {

    private String msg = "";

    private DialogTipBinding binding;

    private String requestKey = "";

    /**
     * Keys a caller can pass as requestKey and then listen for on its fragment manager to learn
     * that the user confirmed.
     */
    public static final String DELETE_OK = "TipDialogOK";
    public static final String DEREGISTER_OK = "TipDialogDeregisterOK";
    public static final String LOGOUT_OK = "TipDialogLogoutOK";

    /**
     * Without a request key, confirming only closes the dialog and reports nothing to the caller.
     */
    public static TipDialog newInstance(String msg) {
        return newInstance(msg, "");
    }

    public static TipDialog newInstance(String msg, String requestKey) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("requestKey", requestKey);
        TipDialog dialog = new TipDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        // When no arguments were set, both fields keep their empty defaults.
        if (getArguments() != null) {
            msg = getArguments().getString("msg");
            requestKey = getArguments().getString("requestKey");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogTipBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tip.setText(msg);
        binding.cancel.setOnClickListener(v -> dismiss());
        // The result is posted before dismiss, and only when a key was given. The bundle is always
        // empty, so listeners rely on the key alone.
        binding.determine.setOnClickListener(v -> {
            if (!requestKey.isEmpty()) {
                Bundle bundle = new Bundle();
                getParentFragmentManager().setFragmentResult(requestKey, bundle);
            }
            dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
