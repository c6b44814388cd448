package com.velritec.txtextract.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Tells when the soft keyboard shows or hides: the visible frame of the activity's content is
 * compared with its root height (more than 200 px hidden means the keyboard is up). The layout
 * listener is removed when the owner is destroyed.
 */
public class KeyboardStateObserver {
    private OnKeyboardVisibilityListener listener;
    private boolean keyboardShown = false;

    private void onLayout(View content) {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        boolean shown = content.getRootView().getHeight() - visible.bottom > 200;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onKeyboardShow();
        } else {
            listener.onKeyboardHide();
        }
    }

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity, LifecycleOwner owner) {
        return new KeyboardStateObserver(activity.findViewById(android.R.id.content), owner);
    }

    private KeyboardStateObserver(View content, LifecycleOwner owner) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> onLayout(content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
