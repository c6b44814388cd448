/*
 * Holds typed references to six views of the account-cancel layout under a LinearLayout root.
 * inflate builds the tree, adds it to a parent when asked, and passes the root to bind, which
 * finds each child by ID. The result is either a binding with every field set or a
 * NullPointerException naming the first ID not found.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

/**
 * Built only through bind, since the constructor is private.
 */
public final class ActivityAccountCancelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout back;

    @NonNull
    public final FrameLayout select;

    @NonNull
    public final ImageView selectImg;

    @NonNull
    public final View statusBar;

    @NonNull
    public final TextView submit;

    @NonNull
    public final TextView tip1;

    private ActivityAccountCancelBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout back,
                                         @NonNull FrameLayout select, @NonNull ImageView selectImg, @NonNull View statusBar,
                                         @NonNull TextView submit, @NonNull TextView tip1) {
        this.rootView = rootView;
        this.back = back;
        this.select = select;
        this.selectImg = selectImg;
        this.statusBar = statusBar;
        this.submit = submit;
        this.tip1 = tip1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's own layout width and height attributes are ignored.
     */
    @NonNull
    public static ActivityAccountCancelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountCancelBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false and addView is called separately, so the root passed to bind is
        // always the layout's root, not the parent.
        View root = inflater.inflate(R.layout.activity_account_cancel, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountCancelBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Every failed lookup breaks out of this labeled block to the shared throw; only a full
        // pass returns.
        missingId:
        {
            id = R.id.back;
            // The generic findViewById casts to the local's type, so a view of the wrong class
            // here throws ClassCastException instead of the missing-ID error.
            FrameLayout back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.select;
            FrameLayout select = rootView.findViewById(id);
            if (select == null) {
                break missingId;
            }

            id = R.id.select_img;
            ImageView selectImg = rootView.findViewById(id);
            if (selectImg == null) {
                break missingId;
            }

            id = R.id.statusBar;
            View statusBar = rootView.findViewById(id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.submit;
            TextView submit = rootView.findViewById(id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.tip1;
            TextView tip1 = rootView.findViewById(id);
            if (tip1 == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so bind must receive the layout's root view.
            return new ActivityAccountCancelBinding((LinearLayout) rootView, back, select, selectImg,
                    statusBar, submit, tip1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
