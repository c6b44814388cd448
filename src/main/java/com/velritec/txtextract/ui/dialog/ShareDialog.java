/*
 * A bottom sheet offering two share choices plus cancel. onCreate sets a no-title style before the
 * dialog exists, and onStart pins the window to the bottom at full width. Choosing an option posts
 * an empty fragment result under CURRENT or ALL to the parent fragment manager and then dismisses
 * the dialog. A caller must register listeners for those keys on the same manager to react.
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
import com.velritec.txtextract.databinding.DialogShareBinding;

public class ShareDialog extends DialogFragment {

    /**
     * Result keys that callers listen for. The result bundle is always empty, so the key alone
     * carries the choice.
     */
    public static final String CURRENT = "ShareDialogCurrent";
    public static final String ALL = "ShareDialogAll";

    // 创建实例
    public static ShareDialog newInstance() {
        Bundle args = new Bundle();
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which happens after onCreate, so it
        // cannot be moved later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog); // 设置底部显示及样式
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置 DialogFragment 的显示位置和大小
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM; // 设置位置为底部
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    private DialogShareBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DialogShareBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClick();
    }

    private void setClick() {
        binding.current.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Posts the result before dismissing, so the parent's listener receives it even though
            // this fragment is removed right after.
            getParentFragmentManager().setFragmentResult(CURRENT, bundle);
            dismiss();
        });
        binding.all.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            getParentFragmentManager().setFragmentResult(ALL, bundle);
            dismiss();
        });
        binding.cancel.setOnClickListener(v -> {
            // Cancel closes the sheet without posting any result, so callers see neither key.
            dismiss();
        });
    }
}
