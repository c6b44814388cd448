package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.widget.CropView;

/**
 * A view binding for item_crop.xml, whose root is a CropView.
 */
public final class ItemCropBinding implements ViewBinding {
    /**
     * rootView and crop are the same CropView, because the layout consists of that view alone.
     */
    @NonNull
    private final CropView rootView;

    @NonNull
    public final CropView crop;

    private ItemCropBinding(@NonNull CropView rootView, @NonNull CropView crop) {
        this.rootView = rootView;
        this.crop = crop;
    }

    @Override
    @NonNull
    public CropView getRoot() {
        return rootView;
    }

    /**
     * Inflate the root view of this binding.
     */
    @NonNull
    public static ItemCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the root view of this binding and optionally attach it to the provided parent.
     */
    @NonNull
    public static ItemCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Passing false keeps the inflated root as the return value instead of the parent.
        View root = inflater.inflate(R.layout.item_crop, parent, false);
        // parent must be non-null when attachToRoot is true, or addView throws.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCropBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type throws ClassCastException.
        CropView root = (CropView) rootView;
        return new ItemCropBinding(root, root);
    }
}
