/*
 * Shows up to three option buttons, with an optional title and description, in a modal
 * non-cancelable dialog whose texts come from string resource ids held in public int fields. Once
 * the view exists, init binds the fields the caller set. Picking an option closes the dialog and
 * passes its position, 1 to 3, to listener.onSuccess, while the close icon calls onCancel(null). A
 * dialog restored by the system dismisses itself, because the fields are not saved.
 */
package com.priratra.globallibs.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.listener.IExecListener;

public class DialogOptions extends BaseFragmentDialog {

    View view;

    /**
     * These are resource ids, not text: a value of 0 or below hides the matching view, so fields
     * left at their default of 0 leave that part out.
     */
    public int titleStr;
    public int descStr;
    public int option1Str;
    public int option2Str;
    public int option3Str;
    public boolean isSingleDesc;
    public IExecListener<Integer> listener;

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
        view = inflater.inflate(R.layout.dialog_options, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    void init() {
        TextView txt_title = view.findViewById(R.id.txt_title);
        TextView txt_des = view.findViewById(R.id.txt_des);
        TextView option1 = view.findViewById(R.id.tv_option1);
        TextView option2 = view.findViewById(R.id.tv_option2);
        TextView option3 = view.findViewById(R.id.tv_option3);
        ImageView img_close = view.findViewById(R.id.img_close);
        // Title and description are null-checked; a positive id sets the text and anything else
        // hides the view, e.g. descStr = 0 removes the description.
        if (txt_des != null) {
            if (descStr > 0) {
                txt_des.setText(descStr);
            } else {
                txt_des.setVisibility(View.GONE);
            }
        }
        if (txt_title != null) {
            if (titleStr > 0) {
                txt_title.setText(titleStr);
            } else {
                txt_title.setVisibility(View.GONE);
            }
        }

        if (option1Str > 0) {
            option1.setText(option1Str);
        } else {
            option1.setVisibility(View.GONE);
        }

        if (option2Str > 0) {
            option2.setText(option2Str);
        } else {
            option2.setVisibility(View.GONE);
        }

        if (option3Str > 0) {
            option3.setText(option3Str);
        } else {
            option3.setVisibility(View.GONE);
        }

        // Each option closes the dialog first, then reports 1, 2 or 3 by button position, whatever
        // resource it shows; a GONE option keeps its listener but cannot be tapped.
        option1.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onSuccess(1);
            }
        });

        option2.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onSuccess(2);
            }
        });

        option3.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onSuccess(3);
            }
        });

        // With setCancelable(false) blocking the back key and outside taps, this icon is the only
        // way to leave without picking an option.
        img_close.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.onCancel(null);
            }
        });

        // Runs after the description text is set; with isSingleDesc it limits txt_des to one line,
        // even when the description view was hidden.
        initDesc();
    }

    void initDesc() {
        if (isSingleDesc) {
            TextView txt_des = view.findViewById(R.id.txt_des);
            txt_des.setLines(1);
        }
    }
}
