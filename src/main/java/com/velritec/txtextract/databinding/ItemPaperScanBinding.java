/*
 * Binds the item_paper_scan layout: a LinearLayout root with an ImageView child under the image ID
 * and a TextView child under the title ID. Both inflate overloads pass the new root to bind, which
 * looks up each child and stops at the first one that is missing.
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
 * A view binding for item_paper_scan.xml which exposes the image and title views.
 */
public final class ItemPaperScanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    private ItemPaperScanBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageView image,
                                 @NonNull TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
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
    public static ItemPaperScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the root view of this binding and optionally attach it to the provided parent.
     */
    @NonNull
    public static ItemPaperScanBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToRoot) {
        // Because attachToRoot is false here, the parent is used only for layout params, and the
        // root is added by hand below when the caller asks for it.
        View root = inflater.inflate(R.layout.item_paper_scan, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPaperScanBinding bind(@NonNull View rootView) {
        // One id variable is reused across the lookups, so each failure branch reports whichever
        // ID was being searched at that moment.
        int id;
        id = R.id.image;

        // Lookups run image then title. If both are missing, only image is reported, because the
        // first throw ends the method.
        View imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.title;
        View titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // These casts expect the view types the fields declare. A different type in the layout
        // shows up here as a ClassCastException, not in the null checks above.
        return new ItemPaperScanBinding((LinearLayout) rootView, (ImageView) imageView, (TextView) titleView);
    }
}
