/*
 * Shows a one-time consent dialog that cannot be cancelled, filled from two static settings the
 * app sets before showing it. It lists one text row for each permission item. Agree and disagree
 * both close the dialog and then tell the base class's listener, and disagree also finishes the
 * host activity.
 */
package com.priratra.globallibs.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.fulldialog.PermissionTextItem;

/**
 * First-start consent: logo, the permissions the app asks for, the agreement and privacy links.
 * Agree calls the listener's onOK; disagree closes the app's screen.
 */
public class PrivacyDialog extends BaseFragmentDialog {
    /**
     * Set by the app before the dialog is shown. The default empty array shows no permission rows.
     */
    public static PermissionTextItem[] permissionTextItems = new PermissionTextItem[0];
    /**
     * 0 keeps the logo from the layout. Any other value replaces it.
     */
    public static int logoRes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog);
        // Back and outside touches cannot dismiss it, so the user must press agree or disagree.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_dialog, container, false);
        if (logoRes != 0) {
            ((ImageView) view.findViewById(R.id.privacy_logo)).setImageResource(logoRes);
        }
        ((TextView) view.findViewById(R.id.privacy_title)).setText(AppUtil.getAppName());
        LinearLayout list = view.findViewById(R.id.privacy_permissions);
        // One TextView for each item, in array order. The padding is in raw pixels.
        for (PermissionTextItem item : permissionTextItems) {
            TextView tv = new TextView(requireContext());
            tv.setText(item.getText());
            tv.setPadding(0, 8, 0, 8);
            list.addView(tv);
        }
        // The policy text gets a click callback that does nothing.
        UIUtil.initPolicyText(requireActivity(), view.findViewById(R.id.policy_text), v -> {
        });
        TextView agree = view.findViewById(R.id.agree);
        agree.setText(com.priratra.langlibs.R.string.btn_agree);
        agree.setOnClickListener(v -> {
            // The dialog closes before onOK runs, so the listener can show its own screens.
            close();
            if (listener != null) {
                listener.onOK();
            }
        });
        TextView disagree = view.findViewById(R.id.disagree);
        disagree.setText(com.priratra.langlibs.R.string.btn_disagree);
        disagree.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onCancel();
            }
            // Finishing comes last, after onCancel has run with the activity still alive.
            requireActivity().finish();
        });
        return view;
    }
}
