/*
 * Shows a modal AlertDialog with a single-line EditText and hands the typed text, or a
 * cancellation, to the listener.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.priratra.globallibs.listener.ISelectListener;

/**
 * Asks for one line of text (e.g. a password or file name).
 */
public class InputDialog {
    private static InputDialog instance;

    /**
     * Created lazily. The instance holds no state, and each showDialog builds a new dialog.
     */
    public static InputDialog getInstance() {
        if (instance == null) {
            instance = new InputDialog();
        }
        return instance;
    }

    public void showDialog(Activity activity, int msgResId, String defaultText, ISelectListener<String> listener) {
        EditText edit = new EditText(activity);
        edit.setSingleLine();
        if (defaultText != null) {
            edit.setText(defaultText);
        }
        // Not cancelable, so one of the two callbacks runs. OK passes the raw text, which may be
        // empty and is not trimmed.
        new AlertDialog.Builder(activity)
                .setTitle(msgResId)
                .setView(edit)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onOK(edit.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel())
                .show();
    }
}
