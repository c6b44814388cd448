/*
 * Shows a modal, non-cancelable alert with a title, a description and OK/cancel buttons, in one of
 * four layouts chosen by the constructor's type. Callers fill the public fields and set listener
 * before showing it; onViewCreated then binds them to the views, and each button closes the alert
 * before it tells the listener. With confirmAgain set, cancel opens a second TYPE_1 alert whose
 * answers go to the same listener. The static error and warn helpers build TYPE_3 alerts; warn
 * keeps one alert per string resource in a static map and pops it again on later calls.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.langlibs.StringFunc;

import java.util.HashMap;

public class DialogAlert extends BaseFragmentDialog {

    /**
     * Root of the inflated layout; it is cleared in onDestroyView, so init and initDesc work only
     * while the view exists.
     */
    View view;

    /**
     * Layout selectors: TYPE_2, TYPE_3 and TYPE_4 each pick their own layout, while TYPE_1 or any
     * other value falls back to the type1 layout.
     */
    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;
    public final static int TYPE_3 = 3;
    public final static int TYPE_4 = 4;

    int alertType;
    public String titleStr;
    public String descStr;
    public String okStr;
    public String cancelStr;
    public boolean isSingleDesc;
    /**
     * When true, cancel opens a follow-up alert built from desc2Str, ok2Str and cancel2Str instead
     * of calling onCancel directly.
     */
    public boolean confirmAgain = false;
    public String desc2Str;
    public String title2Str;
    public String ok2Str;
    public String cancel2Str;

    public IDialogListener listener;

    /**
     * The framework recreates a fragment through its no-argument constructor, so a restored alert
     * starts as TYPE_1 before onCreate dismisses it.
     */
    public DialogAlert() {
        alertType = TYPE_1;
    }

    public DialogAlert(int type) {
        alertType = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog);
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
        if (alertType == TYPE_2) {
            view = inflater.inflate(R.layout.dialog_alert_type2, null);
        } else if (alertType == TYPE_3) {
            view = inflater.inflate(R.layout.dialog_alert_err, null);
        } else if (alertType == TYPE_4) {
            view = inflater.inflate(R.layout.dialog_alert_type4, null);
        } else {
            view = inflater.inflate(R.layout.dialog_alert_type1, null);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    void init() {
        TextView txt_title = view.findViewById(R.id.txt_title);
        TextView txt_des = view.findViewById(R.id.txt_des);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        // A null or empty okStr keeps the layout's own button text, whereas the description is
        // always set, and a null descStr shows empty text.
        if (!StringUtil.isEmpty(okStr)) {
            tv_ok.setText(okStr);
        }

        txt_des.setText(descStr);
        // The title view is null-checked; a null titleStr hides it, which is how warn drops the
        // title.
        if (txt_title != null) {
            if (titleStr != null) {
                txt_title.setText(titleStr);
            } else {
                txt_title.setVisibility(View.GONE);
            }
        }

        // Cancel is optional in a layout; when present, it closes this alert first and then either
        // reports onCancel or opens the second confirmation.
        if (tv_cancel != null) {
            if (!StringUtil.isEmpty(cancelStr)) {
                tv_cancel.setText(cancelStr);
            }
            tv_cancel.setOnClickListener((v) -> {
                close();

                if (!confirmAgain) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    showConfirmAgain();
                }
            });
            // Only TYPE_4 draws the cancel text underlined.
            if (alertType == TYPE_4) {
                tv_cancel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }


        // OK closes the alert, then calls onOK directly, even with confirmAgain set, because only
        // cancel asks a second time.
        tv_ok.setOnClickListener((v) -> {
            close();
            if (listener != null) {
                listener.onOK();
            }
        });

        initDesc();
    }

    void showConfirmAgain() {
        // The follow-up leaves titleStr null, so any title view it has is hidden; its listener
        // relays both answers to this alert's listener through the enclosing instance, which has
        // already closed.
        DialogAlert alert = new DialogAlert(TYPE_1);

        alert.okStr = ok2Str;
        alert.cancelStr = cancel2Str;
        alert.descStr = desc2Str;
        alert.pop(requireActivity());

        alert.listener = new IDialogListener() {
            @Override
            public void onOK() {
                if (listener != null) {
                    listener.onOK();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
    }

    void initDesc() {
        // Runs at the end of init, after the description text is set, and limits it to one line.
        if (isSingleDesc) {
            TextView txt_des = view.findViewById(R.id.txt_des);
            txt_des.setLines(1);
        }
    }

    /**
     * Arms the second confirmation; the stored texts are read only when cancel is pressed.
     */
    public void setConfirmAgain(String desc2, String ok2, String cancel2) {
        confirmAgain = true;
        desc2Str = desc2;

        ok2Str = ok2;
        cancel2Str = cancel2;
    }

    public static void error(Activity ctx, Object err) {
        if (UIUtil.isDestoryed(ctx)) {
            return;
        }
        DialogAlert alert = new DialogAlert(TYPE_3);
        alert.titleStr = StringFunc.getString(com.priratra.langlibs.R.string.lb_err_tip);
        // Tips.getErrStr turns the error object into the message shown under the fixed error
        // title.
        alert.descStr = Tips.getErrStr(err);
        alert.pop(ctx);
    }

    /**
     * Maps a description resource id to its alert, so repeated warnings with the same text reuse
     * one instance instead of building new ones.
     */
    static HashMap<Integer, DialogAlert> warnOnceDialog = new HashMap<>();

    public static void warn(Activity ctx, int descRID) {

        if (UIUtil.isDestoryed(ctx)) {
            return;
        }

        DialogAlert alert = null;
        // A cached alert goes through safeHide before it is popped again, so the same instance is
        // shown once more.
        if (warnOnceDialog.containsKey(descRID)) {
            alert = warnOnceDialog.get(descRID);
            safeHide(alert);
        }

        // Built only for an id not yet seen, with no title, so any title view in the TYPE_3 layout
        // is hidden.
        if (alert == null) {
            alert = new DialogAlert(TYPE_3);
            alert.titleStr = null;
            alert.descStr = StringFunc.getString(descRID);
        }
        alert.pop(ctx);
        // Stored after pop; for a cached id this puts the same instance back.
        warnOnceDialog.put(descRID, alert);
    }
}
