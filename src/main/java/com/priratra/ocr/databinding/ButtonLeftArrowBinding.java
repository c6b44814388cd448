/*
 * Gives typed access to the button_left_arrow layout root, a LinearLayout, and looks up no child
 * views. inflate creates the view tree and passes it to bind, which rejects null and casts, so any
 * view bound here must come from that layout.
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

public final class ButtonLeftArrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ButtonLeftArrowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonLeftArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonLeftArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_left_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonLeftArrowBinding bind(@NonNull View rootView) {
    // A null root fails fast with a NullPointerException naming rootView, and a root that is not a
    // LinearLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ButtonLeftArrowBinding((LinearLayout) rootView);
  }
}
