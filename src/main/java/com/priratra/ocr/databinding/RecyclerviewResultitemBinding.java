/*
 * Binds the recyclerview_resultitem layout: a FrameLayout root and a single ImageView, headView,
 * found by ID. Both inflate overloads delegate to bind, which builds the binding only when
 * headView exists and otherwise throws a NullPointerException carrying that ID's resource name.
 */
package com.priratra.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priratra.ocr.R;

public final class RecyclerviewResultitemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headView;

  private RecyclerviewResultitemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headView) {
    this.rootView = rootView;
    this.headView = headView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewResultitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewResultitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by a separate addView, so the inflater never attaches, and a null
    // parent is only allowed when not attaching.
    View root = inflater.inflate(R.layout.recyclerview_resultitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewResultitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headView;
      ImageView headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout's root type, so binding an unrelated view fails
      // here with ClassCastException.
      return new RecyclerviewResultitemBinding((FrameLayout) rootView, headView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
