/*
 * Wraps an inflated item_ocr_img layout, whose FrameLayout root holds an AppCompatImageView child
 * under the img ID. Both inflate overloads end in bind, which can also be called on an existing
 * view; bind is the only place where the child is looked up and checked.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * A view binding for item_ocr_img.xml.
 */
public final class ItemOcrImgBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView img;

    private ItemOcrImgBinding(@NonNull FrameLayout rootView,
                              @NonNull AppCompatImageView img) {
        this.rootView = rootView;
        this.img = img;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the root view of this binding.
     */
    @NonNull
    public static ItemOcrImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the root view of this binding and optionally attach it to the provided parent.
     */
    @NonNull
    public static ItemOcrImgBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToRoot) {
        // The parent only supplies layout params to the inflater, and addView below does the
        // attaching, so attachToRoot true with a null parent throws a NullPointerException there.
        View root = inflater.inflate(R.layout.item_ocr_img, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOcrImgBinding bind(@NonNull View rootView) {
        int id = R.id.img;
        // The lookup searches below the root, not the root itself. A missing view gives null, and
        // the message below names it. A view of the wrong type fails only at the cast in the
        // return.
        View idView = ViewBindings.findChildViewById(rootView, id);
        if (idView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemOcrImgBinding((FrameLayout) rootView, (AppCompatImageView) idView);
    }
}
