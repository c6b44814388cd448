/*
 * Holds typed references to the views of the phone_login_dialog layout: a close view, phone and
 * code inputs, a get-code button, a login button, a radio button and two text links. A caller
 * builds it with inflate, wires listeners to the public fields and shows getRoot.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;

/** View binding of layout phone_login_dialog. */
public final class PhoneLoginDialogBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final View closebtn;
    @NonNull public final TextView textView3;
    @NonNull public final EditText editPhone;
    @NonNull public final EditText editVcode;
    @NonNull public final TextView btnGetvcode;
    @NonNull public final TextView btnLogin;
    @NonNull public final RadioButton rbLoginPage;
    @NonNull public final TextView tvUserAgreement;
    @NonNull public final TextView tvPrivacyPolicy;

    /**
     * Looks each view up once by id below the given root. The root element of phone_login_dialog
     * must be a LinearLayout, because inflate casts it.
     */
    private PhoneLoginDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        closebtn = rootView.findViewById(R.id.closebtn);
        textView3 = rootView.findViewById(R.id.textView3);
        editPhone = rootView.findViewById(R.id.edit_phone);
        editVcode = rootView.findViewById(R.id.edit_vcode);
        btnGetvcode = rootView.findViewById(R.id.btn_getvcode);
        btnLogin = rootView.findViewById(R.id.btn_login);
        rbLoginPage = rootView.findViewById(R.id.rb_login_page);
        tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhoneLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneLoginDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand, so the cast always applies to the
        // layout's root and not to parent. parent may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.phone_login_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PhoneLoginDialogBinding((LinearLayout) root);
    }
}
