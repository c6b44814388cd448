/*
 * Typed wrapper around the fragment_single_side_only layout, whose root is a FrameLayout and which
 * exposes no child views. inflate inflates the layout detached, adds it to the parent by hand when
 * asked, and passes it to bind.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class FragmentSingleSideOnlyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentSingleSideOnlyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleSideOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleSideOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_single_side_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleSideOnlyBinding bind(@NonNull View rootView) {
    // Only null is checked and no children are looked up, so any non-null view passes this step. A
    // root that is not a FrameLayout fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSingleSideOnlyBinding((FrameLayout) rootView);
  }
}
