/*
 * Extends ScrollView so that touch scrolling can be switched off and vertical scroll changes are
 * reported to one listener along with their direction. setScroll toggles scrollAble, which
 * onTouchEvent checks on every event.
 */
package com.velritec.txtextract.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，监听是否滚动
 *
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollListener {
        /**
         * up is true when y grew, meaning the content moved up.
         */
        void onMyScrollView(int y, int oldy, boolean up);
    }

    public void setScroll(boolean flag) {
        scrollAble = flag;
    }

    private boolean scrollAble = true;
    private ScrollListener myScrollViewListener;

    public void setOnMyScrollListener(ScrollListener myScrollViewListener) {
        this.myScrollViewListener = myScrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, the event is consumed by returning true without reaching
        // ScrollView, so dragging does nothing.
        if (scrollAble) {
            return super.onTouchEvent(ev);
        } else
            return true;
    }

    @Override
    protected void onScrollChanged(int x,
                                   int y,
                                   int oldx,
                                   int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (myScrollViewListener == null)
            return;
        // Changes where y stays equal, such as horizontal-only ones, are not reported.
        if (oldy < y)
            myScrollViewListener.onMyScrollView(y, oldy, true); // 内容向上滚动
        else if (oldy > y)
            myScrollViewListener.onMyScrollView(y, oldy, false); // 内容向下滚动
    }
}
