/*
 * Centered dialog that asks for a single name, shows the caller's title above the field, and posts
 * the cleaned name to the parent fragment manager under the caller's requestKey.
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
import com.velritec.txtextract.databinding.DialogInputBinding;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.ui.dialog.Tips;

public class InputDialog extends DialogFragment {
    private DialogInputBinding binding;
    private String title = "", requestKey = "";
    /**
     * Public strings a caller can pass to newInstance as requestKey; the result comes back under
     * whichever key was passed.
     */
    public final static String RENAME_OK = "InputDialogRenameOK";
    public final static String NEW_FOLDER_OK = "InputDialogNewFolderOK";
    public final static String MERGE_OK = "InputDialogMergeOK";

    public static InputDialog newInstance(String title, String requestKey) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("requestKey", requestKey);
        InputDialog fragment = new InputDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        if (getArguments() != null) {
            // newInstance always puts both keys, so these reads yield what the caller passed,
            // including null.
            title = getArguments().getString("title");
            requestKey = getArguments().getString("requestKey");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogInputBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.title.setText(title);
        setClick();
    }

    private void setClick() {
        // Cancel dismisses without posting any result, so the caller hears nothing.
        binding.cancel.setOnClickListener(v -> dismiss());
        binding.ok.setOnClickListener(v -> {
            // Whitespace is trimmed before StringUtil.filterFileName runs; if the filtered result
            // is empty, the dialog stays open and shows a tip.
            String name = StringUtil.filterFileName(binding.edit.getText().toString().trim());
            if (name.isEmpty()) {
                Tips.tip(com.priratra.langlibs.R.string.lb_enter_file_name);
                return;
            }
            Bundle bundle = new Bundle();
            // The name travels under the key "title", the same key used for the incoming title
            // argument.
            bundle.putString("title", name);
            getParentFragmentManager().setFragmentResult(requestKey, bundle);
            dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
