/*
 * Binds the list_item_doc_icon layout, which exposes the same five children as the list_item_doc
 * binding (data, img, name, selFalse, selTrue) but on a LinearLayout root. bind finds each child
 * by ID in a fixed order and stops at the first one that is missing. Both inflate overloads end
 * there.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * A view binding for list_item_doc_icon layout.
 */
public final class ListItemDocIconBinding implements ViewBinding {
    /**
     * Reached through getRoot; this is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView data;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView selFalse;

    @NonNull
    public final ImageView selTrue;

    private ListItemDocIconBinding(@NonNull LinearLayout rootView,
                                   @NonNull TextView data,
                                   @NonNull ImageView img,
                                   @NonNull TextView name,
                                   @NonNull ImageView selFalse,
                                   @NonNull ImageView selTrue) {
        this.rootView = rootView;
        this.data = data;
        this.img = img;
        this.name = name;
        this.selFalse = selFalse;
        this.selTrue = selTrue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemDocIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemDocIconBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToRoot) {
        // The inflater receives the parent but not the attach flag, so it can apply the parent's
        // layout params while addView below decides whether to attach. attachToRoot true with a
        // null parent throws there.
        View root = inflater.inflate(R.layout.list_item_doc_icon, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemDocIconBinding bind(@NonNull View rootView) {
        // The id variable is overwritten before each lookup, so the error message names the ID
        // just searched.
        int id;

        id = R.id.data;
        // The typed lookup gives null for a missing view, but a view of the wrong type throws
        // ClassCastException at the assignment instead.
        TextView data = ViewBindings.findChildViewById(rootView, id);
        if (data == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.img;
        ImageView img = ViewBindings.findChildViewById(rootView, id);
        if (img == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.name;
        TextView name = ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // When selFalse is absent, data, img and name have already been found, so the exception
        // names only selFalse.
        id = R.id.selFalse;
        ImageView selFalse = ViewBindings.findChildViewById(rootView, id);
        if (selFalse == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.selTrue;
        ImageView selTrue = ViewBindings.findChildViewById(rootView, id);
        if (selTrue == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a LinearLayout fails at this cast, after all five lookups have
        // passed.
        return new ListItemDocIconBinding((LinearLayout) rootView,
                data,
                img,
                name,
                selFalse,
                selTrue);
    }
}
