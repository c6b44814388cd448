/*
 * Binds the item_picture_loading layout, a CardView root with three children: a ScanLineView under
 * loading and two ImageViews under picture and selectTag. The root is exposed twice, through
 * getRoot and as the public item field. Both inflate overloads end in bind, which casts the root
 * first and then checks each child in turn.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.widget.ScanLineView;

/**
 * A view binding for item_picture_loading.xml.
 */
public final class ItemPictureLoadingBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Holds the same CardView as rootView; bind passes one value for both.
     */
    @NonNull
    public final CardView item;

    @NonNull
    public final ScanLineView loading;

    @NonNull
    public final ImageView picture;

    @NonNull
    public final ImageView selectTag;

    private ItemPictureLoadingBinding(@NonNull CardView rootView,
                                      @NonNull CardView item,
                                      @NonNull ScanLineView loading,
                                      @NonNull ImageView picture,
                                      @NonNull ImageView selectTag) {
        this.rootView = rootView;
        this.item = item;
        this.loading = loading;
        this.picture = picture;
        this.selectTag = selectTag;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate the root view of this binding.
     */
    @NonNull
    public static ItemPictureLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the root view of this binding and optionally attach it to the provided parent.
     */
    @NonNull
    public static ItemPictureLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToRoot) {
        // The parent only supplies layout params here. The root is attached through addView below
        // when attachToRoot is true.
        View root = inflater.inflate(R.layout.item_picture_loading, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPictureLoadingBinding bind(@NonNull View rootView) {
        // The root CardView is also exposed as the item view
        CardView item = (CardView) rootView;

        // The root is cast rather than looked up because findChildViewById searches only below the
        // root. Since that cast runs first, a root that is not a CardView throws
        // ClassCastException before any missing-ID check.
        int id;

        id = R.id.loading;
        // Each lookup throws on the first missing ID, so if loading and picture are both absent,
        // the message names only loading.
        View loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.picture;
        View pictureView = ViewBindings.findChildViewById(rootView, id);
        if (pictureView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.selectTag;
        View selectTagView = ViewBindings.findChildViewById(rootView, id);
        if (selectTagView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // item fills both the root and item parameters, and the three children are cast to the
        // types their fields declare.
        return new ItemPictureLoadingBinding(item,
                item,
                (ScanLineView) loadingView,
                (ImageView) pictureView,
                (ImageView) selectTagView);
    }
}
