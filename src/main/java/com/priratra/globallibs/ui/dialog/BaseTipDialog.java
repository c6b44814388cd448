/*
 * A DialogFragment showing an optional title, tip, confirm button and cancel button. A Builder
 * writes its settings straight into one dialog instance. onCreateView applies them to the inflated
 * binding when the dialog is shown. Each button closes the dialog before calling the listener.
 */
package com.priratra.globallibs.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.databinding.DialogTipBinding;

/**
 * Title, tip and confirm/cancel buttons, set through the Builder.
 */
public class BaseTipDialog extends BaseFragmentDialog {
    /**
     * ok runs after the confirm button, cancel after the cancel button.
     */
    public interface IDialogListener {
        void ok();

        void cancel();
    }

    private IDialogListener tipListener;
    /**
     * All four parts are shown unless the Builder turns them off.
     */
    private boolean showConfirm = true, showCancel = true, showTitle = true, showTip = true;
    /**
     * A null title or tip shows empty text. A null confirmText keeps the layout's own label.
     */
    private String titleText, tipText, confirmText;

    public static class Builder {
        /**
         * Each setter changes this one instance, and build returns it, so calling build twice
         * gives the same dialog.
         */
        private final BaseTipDialog d = new BaseTipDialog();

        public Builder setListener(IDialogListener l) {
            d.tipListener = l;
            return this;
        }

        public Builder setShowConfirmButton(boolean b) {
            d.showConfirm = b;
            return this;
        }

        public Builder setShowCancelButton(boolean b) {
            d.showCancel = b;
            return this;
        }

        public Builder setShowTitle(boolean b) {
            d.showTitle = b;
            return this;
        }

        public Builder setShowTip(boolean b) {
            d.showTip = b;
            return this;
        }

        public Builder setTitleText(String s) {
            d.titleText = s;
            return this;
        }

        public Builder setTipText(String s) {
            d.tipText = s;
            return this;
        }

        public Builder setConfirmText(String s) {
            d.confirmText = s;
            return this;
        }

        public BaseTipDialog build() {
            return d;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog);
        // Back and outside taps do not close it, so only the two buttons dismiss it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false leaves attaching the root to the DialogFragment.
        DialogTipBinding b = DialogTipBinding.inflate(inflater, container, false);
        b.title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        b.title.setText(titleText);
        b.tip.setVisibility(showTip ? View.VISIBLE : View.GONE);
        b.tip.setText(tipText);
        b.determine.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        if (confirmText != null) {
            b.determine.setText(confirmText);
        }
        b.cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        b.determine.setOnClickListener(v -> {
            // Closing first lets the listener open another dialog without this one still showing.
            close();
            if (tipListener != null) tipListener.ok();
        });
        b.cancel.setOnClickListener(v -> {
            close();
            if (tipListener != null) tipListener.cancel();
        });
        return b.getRoot();
    }
}
