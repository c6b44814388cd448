/*
 * Binds the pay_method_item_view layout, a ConstraintLayout root with an ImageFilterView under
 * check, an ImageView under logo and a TextView under text. bind looks up the three children in
 * that order and throws a NullPointerException naming the first absent ID. The inflate overloads
 * create the root and hand it to bind.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * A view binding for the pay_method_item_view layout.
 */
public final class PayMethodItemViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the constraintlayout library's ImageFilterView, so a plain ImageView under this ID
     * would fail the lookup's implicit cast.
     */
    @NonNull
    public final ImageFilterView check;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView text;

    private PayMethodItemViewBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ImageFilterView check,
                                     @NonNull ImageView logo,
                                     @NonNull TextView text) {
        this.rootView = rootView;
        this.check = check;
        this.logo = logo;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the root view of this binding.
     */
    @NonNull
    public static PayMethodItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the root view of this binding and optionally attach it to the provided parent.
     */
    @NonNull
    public static PayMethodItemViewBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToRoot) {
        // The parent only gives layout params to the inflater. When attachToRoot is true, the root
        // is added by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.pay_method_item_view, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PayMethodItemViewBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.check;
        // A missing view returns null and reaches the check below, while a view of another type
        // throws ClassCastException at this assignment.
        ImageFilterView check = ViewBindings.findChildViewById(rootView, id);
        if (check == null) {
            // getResourceName converts the numeric ID back to its resource name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.logo;
        ImageView logo = ViewBindings.findChildViewById(rootView, id);
        if (logo == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.text;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The children keep their lookup types, so only the root is cast to ConstraintLayout here.
        return new PayMethodItemViewBinding((ConstraintLayout) rootView, check, logo, text);
    }
}
