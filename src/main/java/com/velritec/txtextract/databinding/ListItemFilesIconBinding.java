/*
 * Binds the list_item_files_icon layout, which has the same nine children as list_item_files
 * (data, img1 to img4, the nested imgs ConstraintLayout, name, selFalse and selTrue) but on a
 * LinearLayout root. bind looks each one up in that order and throws on the first missing ID. The
 * two inflate overloads only produce the root and call bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * A view binding for list_item_files_icon layout.
 */
public final class ListItemFilesIconBinding implements ViewBinding {
    /**
     * getRoot returns this LinearLayout, the same view that was handed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView data;

    @NonNull
    public final ImageView img1;

    @NonNull
    public final ImageView img2;

    @NonNull
    public final ImageView img3;

    @NonNull
    public final ImageView img4;

    /**
     * Although the root is a LinearLayout, this child is a ConstraintLayout. Its type comes from
     * the layout file and is checked only by the lookup's implicit cast.
     */
    @NonNull
    public final ConstraintLayout imgs;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView selFalse;

    @NonNull
    public final ImageView selTrue;

    /**
     * Called only from bind, after every lookup has succeeded, which is what keeps the NonNull
     * annotations true.
     */
    private ListItemFilesIconBinding(@NonNull LinearLayout rootView,
                                     @NonNull TextView data,
                                     @NonNull ImageView img1,
                                     @NonNull ImageView img2,
                                     @NonNull ImageView img3,
                                     @NonNull ImageView img4,
                                     @NonNull ConstraintLayout imgs,
                                     @NonNull TextView name,
                                     @NonNull ImageView selFalse,
                                     @NonNull ImageView selTrue) {
        this.rootView = rootView;
        this.data = data;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.imgs = imgs;
        this.name = name;
        this.selFalse = selFalse;
        this.selTrue = selTrue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the inflater has no container to build the root's layout params from,
     * and the root is not attached.
     */
    @NonNull
    public static ListItemFilesIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemFilesIconBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToRoot) {
        // The parent contributes layout params only, and attaching is done separately below.
        // attachToRoot true needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.list_item_files_icon, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemFilesIconBinding bind(@NonNull View rootView) {
        // Reusing one id variable keeps each error branch identical while still naming the lookup
        // that failed.
        int id;

        id = R.id.data;
        // The view type is inferred from the variable, so a mismatched view under this ID raises
        // ClassCastException at this line rather than the missing-ID exception.
        TextView data = ViewBindings.findChildViewById(rootView, id);
        if (data == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.img1;
        ImageView img1 = ViewBindings.findChildViewById(rootView, id);
        if (img1 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.img2;
        ImageView img2 = ViewBindings.findChildViewById(rootView, id);
        if (img2 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.img3;
        ImageView img3 = ViewBindings.findChildViewById(rootView, id);
        if (img3 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // If only img4 is missing, data and img1 to img3 are found first, and the message names
        // img4.
        id = R.id.img4;
        ImageView img4 = ViewBindings.findChildViewById(rootView, id);
        if (img4 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.imgs;
        ConstraintLayout imgs = ViewBindings.findChildViewById(rootView, id);
        if (imgs == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // name is checked after imgs, so when both are absent the exception reports imgs.
        id = R.id.name;
        TextView name = ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.selFalse;
        ImageView selFalse = ViewBindings.findChildViewById(rootView, id);
        if (selFalse == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Passing this last check means all nine children were found under the root.
        id = R.id.selTrue;
        ImageView selTrue = ViewBindings.findChildViewById(rootView, id);
        if (selTrue == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast is the only explicit one. A root that is not a LinearLayout throws
        // ClassCastException only after all nine lookups succeed.
        return new ListItemFilesIconBinding((LinearLayout) rootView,
                data,
                img1,
                img2,
                img3,
                img4,
                imgs,
                name,
                selFalse,
                selTrue);
    }
}
