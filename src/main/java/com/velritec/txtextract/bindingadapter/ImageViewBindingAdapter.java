/*
 * Loads an image URL into an ImageView with Glide, showing R.mipmap.head while loading and if the
 * load fails.
 */
package com.velritec.txtextract.bindingadapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velritec.txtextract.R;

public class ImageViewBindingAdapter {
    public static void setImage(final ImageView imageView, String imageUrl, final int defaultImage) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.head)
                .error(R.mipmap.head)
                .into(imageView);
    }

}
