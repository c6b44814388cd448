/*
 * Binds seven views of the bind-phone layout, including two EditText fields, to typed fields over
 * a LinearLayout root. inflate creates the tree and optionally adds it to a parent. bind then
 * looks up each view by ID in declaration order. Any absent view aborts with a
 * NullPointerException carrying its resource name, so no binding is ever half filled.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class ActivityBindPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout back;

    /**
     * Declared as plain View, so any widget class in the layout satisfies this and the login
     * lookup without a cast failing.
     */
    @NonNull
    public final View getVcode;

    @NonNull
    public final View login;

    @NonNull
    public final EditText phoneEdit;

    @NonNull
    public final View statusBar;

    @NonNull
    public final TextView time;

    @NonNull
    public final EditText vcodeEdit;

    /**
     * Several arguments share a type, such as the View and EditText ones, so swapping two in the
     * call would still compile; bind passes them in field order.
     */
    private ActivityBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout back,
                                     @NonNull View getVcode, @NonNull View login, @NonNull EditText phoneEdit,
                                     @NonNull View statusBar, @NonNull TextView time, @NonNull EditText vcodeEdit) {
        this.rootView = rootView;
        this.back = back;
        this.getVcode = getVcode;
        this.login = login;
        this.phoneEdit = phoneEdit;
        this.statusBar = statusBar;
        this.time = time;
        this.vcodeEdit = vcodeEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the narrowed LinearLayout type rather than View, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params from it, even though attaching is
        // left to addView below.
        View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Breaking out skips the constructor call and lands on the error path with id still set to
        // the ID that failed.
        missingId:
        {
            id = R.id.back;
            LinearLayout back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.getVcode;
            View getVcode = rootView.findViewById(id);
            if (getVcode == null) {
                break missingId;
            }

            id = R.id.login;
            View login = rootView.findViewById(id);
            if (login == null) {
                break missingId;
            }

            id = R.id.phone_edit;
            EditText phoneEdit = rootView.findViewById(id);
            if (phoneEdit == null) {
                break missingId;
            }

            id = R.id.statusBar;
            View statusBar = rootView.findViewById(id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            id = R.id.vcode_edit;
            EditText vcodeEdit = rootView.findViewById(id);
            if (vcodeEdit == null) {
                break missingId;
            }

            return new ActivityBindPhoneBinding((LinearLayout) rootView, back, getVcode, login, phoneEdit,
                    statusBar, time, vcodeEdit);
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
