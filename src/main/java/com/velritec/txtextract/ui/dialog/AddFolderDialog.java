/*
 * Bottom dialog that asks for a folder name and creates it through TagMgr.createTag. The caller's
 * listener hears each stage: show after pop, ok with the new id once the tag exists, fail with the
 * entered name when creation fails, and hide on every close. An empty field is refused with a
 * centered toast before any call is made. Once the window is built, a delayed step focuses the
 * text field and opens the keyboard, and close hides the keyboard again before dismissing.
 */
package com.velritec.txtextract.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogAddFolderBinding;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.listener.IGetDataListener;

public class AddFolderDialog extends BaseFragmentDialog {

    private DialogAddFolderBinding binding;
    private IAddFolderDialogListener listener;

    public interface IAddFolderDialogListener {
        void ok(Integer id);

        void fail(String name);

        void show();

        void hide();
    }

    public AddFolderDialog(IAddFolderDialogListener listener) {
        super();
        this.listener = listener;
    }

    /** for the system's restore; such a dialog closes at once (see onCreate) */
    public AddFolderDialog() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        // With cancel turned off, back presses and outside taps do not dismiss the dialog; only
        // the OK and Cancel paths close it.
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
        this.binding = DialogAddFolderBinding.inflate(inflater);

        initUI();

        return binding.getRoot();
    }

    private void requestFocus() {
        binding.title.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field got focus from code rather than a touch, so the keyboard is toggled open
        // explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void initUI() {
        binding.ok.setOnClickListener((view) -> {
            if (binding.title.getText().toString().isEmpty()) {
                Toast toast = Toast.makeText(getContext(), R.string.lb_enter_new_folder_name, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            TagMgr.getInstance().createTag(binding.title.getText().toString(), new IGetDataListener<Integer>() {
                @Override
                public void onSuccess(Integer id) {
                    // close runs before listener.ok, so the keyboard and dialog are gone when the
                    // caller reacts; on failure nothing closes and the typed text stays for
                    // another try.
                    close();
                    listener.ok(id);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    listener.fail(binding.title.getText().toString());
                }
            });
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

        AddFolderDialog fragment = this;

        // The 300 ms delay runs requestFocus after the dialog window has been set up, rather than
        // inside onCreateDialog before the view is attached.
        dialog.getWindow().getDecorView().postDelayed(() -> {
            fragment.requestFocus();
        }, 300);
        return dialog;
    }

    @Override
    public void pop(@NonNull Activity activity) {
        super.pop(activity);
        listener.show();
    }

    @Override
    public void close() {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden with the root view's window token, which needs the binding, so
        // close must not run before onCreateView.
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
        super.close();
        listener.hide();
    }
}
