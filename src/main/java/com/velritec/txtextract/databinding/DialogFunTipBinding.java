/*
 * Gives typed access to the five named views of the dialog_fun_tip layout: the do_not_tip row with
 * its select image, an image and two text views. It can inflate that layout or wrap an existing
 * root. bind resolves each view by id in declaration order and throws on the first one that cannot
 * be found.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class DialogFunTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout doNotTip;

  @NonNull
  public final ImageView doNotTipSelect;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  private DialogFunTipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout doNotTip,
      @NonNull ImageView doNotTipSelect, @NonNull ImageView image, @NonNull TextView tip1,
      @NonNull TextView tip2) {
    this.rootView = rootView;
    this.doNotTip = doNotTip;
    this.doNotTipSelect = doNotTipSelect;
    this.image = image;
    this.tip1 = tip1;
    this.tip2 = tip2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFunTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFunTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself; adding it afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_fun_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFunTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and the first null stops the rest, so only one missing id is
      // reported even if several are absent.
      id = R.id.do_not_tip;
      LinearLayout doNotTip = rootView.findViewById(id);
      if (doNotTip == null) {
        break missingId;
      }

      id = R.id.do_not_tip_select;
      ImageView doNotTipSelect = rootView.findViewById(id);
      if (doNotTipSelect == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = rootView.findViewById(id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tip2 = rootView.findViewById(id);
      if (tip2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogFunTipBinding((LinearLayout) rootView, doNotTip, doNotTipSelect, image, tip1,
          tip2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here signals that the layout and this binding disagree, and
    // getResourceName names the id involved.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
