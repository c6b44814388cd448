/*
 * Callback that receives only the horizontal fling velocity, in pixels per second.
 */
package com.velritec.txtextract.view;

public interface FlingListener {
    void onFling(float velocityX);
}
