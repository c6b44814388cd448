/*
 * Forwards each fling's horizontal velocity to a FlingListener and drops the events and the
 * vertical velocity. It then returns the base class result, false, so the fling is not reported as
 * consumed.
 */
package com.velritec.txtextract.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final FlingListener myListener;

    public MyGestureListener(FlingListener flingListener) {
        myListener = flingListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        myListener.onFling(velocityX);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
