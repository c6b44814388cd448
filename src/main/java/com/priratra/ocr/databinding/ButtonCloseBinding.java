/*
 * Binding for the button_close layout, which exposes only its LinearLayout root and no child
 * views. ActivityPhotoEditBinding wraps its close button with it through bind.
 */
package com.priratra.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priratra.ocr.R;

public final class ButtonCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ButtonCloseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching happens below, so parent is required whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.button_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCloseBinding bind(@NonNull View rootView) {
    // Explicit check: a null view throws NullPointerException with the message rootView, despite
    // the @NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a LinearLayout.
    return new ButtonCloseBinding((LinearLayout) rootView);
  }
}
