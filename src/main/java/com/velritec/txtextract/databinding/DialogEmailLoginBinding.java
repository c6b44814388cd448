/*
 * Gives typed access to the views of the dialog_email_login layout: back and checkbox images,
 * email and verification-code fields, the get-code and login buttons, the policy text and the
 * agreement bar. Unlike the bindings that go through bind, this constructor looks up each view
 * with findViewById as soon as it runs. There is no public bind, so inflate is the only way to get
 * one.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

/** View binding of layout dialog_email_login. */
public final class DialogEmailLoginBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView back, checkbox;
    @NonNull public final EditText editEmail, editVcode;
    @NonNull public final TextView btnGetvcode, btnLogin, policyText;
    @NonNull public final LinearLayout agreementBar;

    private DialogEmailLoginBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById yields null for an id the layout lacks, and the result is stored as it is.
        // Such a field is then null even though it is marked @NonNull, and the problem shows only
        // when the field is used.
        back = rootView.findViewById(R.id.back);
        checkbox = rootView.findViewById(R.id.checkbox);
        editEmail = rootView.findViewById(R.id.edit_email);
        editVcode = rootView.findViewById(R.id.edit_vcode);
        btnGetvcode = rootView.findViewById(R.id.btn_getvcode);
        btnLogin = rootView.findViewById(R.id.btn_login);
        policyText = rootView.findViewById(R.id.policy_text);
        agreementBar = rootView.findViewById(R.id.agreement_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEmailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_email_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root goes straight to the constructor, which needs a LinearLayout. A layout with
        // another root type throws ClassCastException here.
        return new DialogEmailLoginBinding((LinearLayout) root);
    }
}
