/*
 * Holds typed references to the views of the dialog_copy layout: an editable text box, a bar, and
 * the back, all, copy, previous and next controls with a page label. The inflate methods build the
 * layout and hand its root to bind. bind looks up each required child by id and builds the object
 * only when every one is found. The fields are final and set once in the private constructor, so a
 * binding can only come from inflate or bind.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * Typed references to the views of dialog_copy. The root must be a LinearLayout.
 */
public final class DialogCopyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView all;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bar;

  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView pageInfo;

  @NonNull
  public final TextView previous;

  @NonNull
  public final EditText text;

  private DialogCopyBinding(@NonNull LinearLayout rootView, @NonNull TextView all,
      @NonNull ImageView back, @NonNull LinearLayout bar, @NonNull TextView copy,
      @NonNull TextView next, @NonNull TextView pageInfo, @NonNull TextView previous,
      @NonNull EditText text) {
    this.rootView = rootView;
    this.all = all;
    this.back = back;
    this.bar = bar;
    this.copy = copy;
    this.next = next;
    this.pageInfo = pageInfo;
    this.previous = previous;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false even when attaching is asked for, and the
    // view is added afterwards; inflate then yields the layout's own root rather than the parent,
    // which is what bind needs. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCopyBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first view that was
    // not found. Each failed lookup jumps out of the labeled block, past the return, to the error
    // path below.
    int id;
    missingId: {
      id = R.id.all;
      TextView all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bar;
      LinearLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.copy;
      TextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pageInfo;
      TextView pageInfo = ViewBindings.findChildViewById(rootView, id);
      if (pageInfo == null) {
        break missingId;
      }

      id = R.id.previous;
      TextView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after all eight children were found; a layout whose root is not a
      // LinearLayout throws ClassCastException here.
      return new DialogCopyBinding((LinearLayout) rootView, all, back, bar, copy, next, pageInfo,
          previous, text);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, such as
    // com.velritec.txtextract:id/all, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
