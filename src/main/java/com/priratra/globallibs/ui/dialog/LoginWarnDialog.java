package com.priratra.globallibs.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;

/**
 * Asks the user to agree or disagree. Each button closes the dialog before calling the listener.
 */
public class LoginWarnDialog extends BaseFragmentDialog {

    View view;
    int logintype;

    public LoginWarnDialog(int type) {
        logintype = type;
    }

    /** for the system's restore; such a dialog closes at once (see onCreate) */
    public LoginWarnDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog);
        // Back and outside taps do not dismiss it, so the user must pick one of the two buttons.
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
        view = inflater.inflate(R.layout.login_warn_dialog, null);

        view.findViewById(R.id.agree).setOnClickListener(view1 -> {
            close();
            listener.onOK();
        });

        view.findViewById(R.id.disagree).setOnClickListener(view1 -> {
            close();
            listener.onCancel();
        });

        return view;
    }

}
