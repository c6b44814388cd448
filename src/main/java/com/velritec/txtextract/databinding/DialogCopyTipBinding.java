/*
 * Wraps the dialog_copy_tip layout, whose root is itself a TextView, so the binding keeps no child
 * fields. inflate builds the view, optionally adds it to a parent, and passes it to bind, which
 * casts the root.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

/**
 * The view binding of dialog_copy_tip, whose only view is its TextView root.
 */
public final class DialogCopyTipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DialogCopyTipBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCopyTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_copy_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCopyTipBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored. The check makes it fail at
    // once with a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type throws ClassCastException here.
    return new DialogCopyTipBinding((TextView) rootView);
  }
}
