package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

/**
 * A view binding for item_image.xml, whose root is an ImageView.
 */
public final class ItemImageBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * img and rootView are the same ImageView, because the layout consists of that view alone.
     */
    @NonNull
    public final ImageView img;

    private ItemImageBinding(@NonNull ImageView rootView, @NonNull ImageView img) {
        this.rootView = rootView;
        this.img = img;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    /**
     * Inflate the root view of this binding.
     */
    @NonNull
    public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the root view of this binding and optionally attach it to the provided parent.
     */
    @NonNull
    public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Passing false keeps the inflated root as the return value instead of the parent.
        View root = inflater.inflate(R.layout.item_image, parent, false);
        // parent must be non-null when attachToRoot is true, or addView throws.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type throws ClassCastException.
        ImageView root = (ImageView) rootView;
        return new ItemImageBinding(root, root);
    }
}
