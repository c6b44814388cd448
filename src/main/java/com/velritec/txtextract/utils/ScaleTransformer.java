package com.velritec.txtextract.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1f;
    private static final float MIN_SCALE = 0.80f;


    public ScaleTransformer() {
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Between -1 and 1 the scale falls linearly with distance: 0 gives 1.0, 0.5 or -0.5 gives 0.9, and
        // -1 gives 0.8.
        if (position > -1 && position < 1) {
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // Pages at distance 1 or beyond stay at the minimum scale of 0.8.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
