/*
 * Shows a choice dialog anchored to the bottom of the screen with current, all and cancel buttons.
 * The current and all buttons post an empty fragment result to the parent fragment manager under
 * the CURRENT or ALL key and then dismiss, so the caller must register a listener for those keys
 * to react. Cancel only dismisses.
 */
package com.velritec.txtextract.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogShareSelectBinding;

public class ShareSelectDialog extends DialogFragment {

    private DialogShareSelectBinding binding;

    /**
     * Request keys the caller listens on. The result bundle carries no data, so the key alone
     * tells which option was picked.
     */
    public static final String CURRENT = "ShareDialogCurrent";
    public static final String ALL = "ShareDialogAll";

    /**
     * This dialog reads no arguments, so the bundle is attached empty.
     */
    public static ShareSelectDialog newInstance() {
        Bundle bundle = new Bundle();
        ShareSelectDialog dialog = new ShareSelectDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The BottomDialog style is set here, before the dialog is built, because setStyle has no
        // effect once the Dialog exists.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart because the Dialog and its window exist by then.
        // Both are null-checked because a DialogFragment shown without a dialog has neither.
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度满屏
                params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应
                getDialog().getWindow().setAttributes(params);
            }

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogShareSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClick();
    }

    /**
     * Results go to the parent fragment manager, the one this dialog was added to, so only a
     * listener registered there for CURRENT or ALL receives them.
     */
    private void setClick() {
        binding.current.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            getParentFragmentManager().setFragmentResult(CURRENT, bundle);
            dismiss();
        });

        binding.all.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            getParentFragmentManager().setFragmentResult(ALL, bundle);
            dismiss();
        });

        binding.cancel.setOnClickListener(v -> {
            dismiss();
        });
    }


}
