/*
 * Binds the item_picture_add layout, whose LinearLayout root is itself exposed as the add field.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

/**
 * A view binding for the item_picture_add layout.
 */
public final class ItemPictureAddBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout add;

    private ItemPictureAddBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout add) {
        this.rootView = rootView;
        this.add = add;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the root view of this binding.
     */
    @NonNull
    public static ItemPictureAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the root view of this binding and optionally attach it to the provided parent.
     */
    @NonNull
    public static ItemPictureAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Passing parent with attachToRoot false lets the inflater give the root the parent's
        // layout params without adding it. The addView below does the attaching and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_picture_add, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPictureAddBinding bind(@NonNull View rootView) {
        // A null root is rejected here, and the message names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout root = (LinearLayout) rootView;
        // Root and add are the same object, so there is no child lookup and no missing-ID failure.
        // A root that is not a LinearLayout fails at the cast above instead.
        return new ItemPictureAddBinding(root, root);
    }
}
