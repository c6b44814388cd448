/*
 * Bottom dialog that renames either a folder (isTag true, through TagMgr.updateTag) or a document
 * job (through JobMgr.updateJob). The field starts with the current name and the cursor at its
 * end, and OK with the name unchanged just closes. On success the dialog closes and listener.fresh
 * is called. A failure leaves it open and shows a Tips message. Every close reports listener.hide,
 * and the closing flag lets close run once per pop.
 */
package com.velritec.txtextract.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogRenameBinding;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Tips;
import com.priratra.langlibs.StringFunc;

import org.json.JSONObject;

public class RenameDialog extends BaseFragmentDialog {

    private DialogRenameBinding binding;
    private IRenameDialogListener listener;
    private String name;
    private int id;
    private boolean isTag;
    /**
     * True from the first close until the next pop; it stops the keyboard hiding, the dismissal
     * and listener.hide from running twice.
     */
    private boolean closing;

    public interface IRenameDialogListener {
        void ok();

        void fresh();

        void hide();
    }

    public RenameDialog(IRenameDialogListener listener, String name, int id, boolean isTag) {
        super();
        this.listener = listener;
        this.name = name;
        this.id = id;
        this.isTag = isTag;
    }

    /** for the system's restore; such a dialog closes at once (see onCreate) */
    public RenameDialog() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        setCancelable(false);
        // Restored by the system (the screen turned or the process came back): what the caller set
        // lived in fields only and is gone, so the dialog closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DialogRenameBinding.inflate(inflater);

        initUI();

        return binding.getRoot();
    }

    private void requestFocus() {
        binding.title.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void initUI() {
        binding.title.setText(name);
        // Puts the cursor after the prefilled name so typing appends to it instead of inserting at
        // the start.
        binding.title.setSelection(binding.title.getText().length());
        binding.ok.setOnClickListener((view) -> {
            // contentEquals compares the stored name with the field's Editable directly; for
            // example name "Notes" and unchanged text "Notes" closes with no service call and no
            // fresh.
            if (name.contentEquals(binding.title.getText())) {
                close();
                return;
            }
            if (isTag) {
                TagMgr.getInstance().updateTag(id, binding.title.getText().toString(), new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject dataObj) {
                        close();
                        // The field is read again when the call returns, and fresh fires only if
                        // it still differs from the starting name.
                        if (!binding.title.getText().toString().equals(name)) {
                            listener.fresh();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        ServiceErr err = (ServiceErr) reasonObj;
                        // Only folder renames tell errors apart: a ServiceErr with code 404 shows
                        // the folder-exists message built from the entered name, and any other
                        // code shows the generic failure text.
                        if (err.code == 404) {
                            Tips.tip(requireActivity(), StringFunc.getFolderExists(binding.title.getText().toString()));
                        } else {
                            Tips.tip(requireActivity(), getString(R.string.lb_operation_failed));
                        }
                    }
                });
            } else {
                // Job renames send the int id as a decimal string, so 42 becomes "42", and any
                // failure shows the generic text.
                JobMgr.getInstance().updateJob(id + "", binding.title.getText().toString(), new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject dataObj) {
                        close();
                        if (!binding.title.getText().toString().equals(name)) {
                            listener.fresh();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        Tips.tip(requireActivity(), getString(R.string.lb_operation_failed));
                    }
                });
            }
        });

        binding.cancel.setOnClickListener((view) -> {
            close();
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.AddFolderDialogAnimation;

        RenameDialog fragment = this;

        dialog.getWindow().getDecorView().postDelayed(() -> {
            fragment.requestFocus();
        }, 300);
        return dialog;
    }

    @Override
    public void pop(@NonNull Activity activity) {
        // Clearing the flag here lets the same instance be closed again after it is shown another
        // time.
        closing = false;
        super.pop(activity);
    }

    @Override
    public void close() {
        if (closing) {
            return;
        }
        closing = true;
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the root view's window token, so close needs onCreateView to have run first.
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
        super.close();
        listener.hide();
    }
}
