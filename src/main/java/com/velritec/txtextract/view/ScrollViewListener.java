/*
 * Callback for scroll changes of a MyScrollView, given the new and previous x and y offsets.
 */
package com.velritec.txtextract.view;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
