/*
 * Binds the dialog_retention layout: a ConstraintLayout root with fourteen required child views,
 * among them text views named price, originalPrice, minutes and seconds, two image views and three
 * LinearLayouts. The inflate overloads inflate the layout and pass its root to bind. bind looks
 * the views up in the order they are declared and either returns a fully populated instance or
 * throws, naming the first id it could not find. originalPrice is typed as the app's
 * StrikethroughTextView, so a view of another class under that id fails with a ClassCastException
 * when it is assigned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.widget.StrikethroughTextView;

/**
 * Only bind constructs this class, so the fifteen references it holds, the root plus fourteen
 * children, are all non-null and never reassigned.
 */
public final class DialogRetentionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView customServiceLabel;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView minutes;

  @NonNull
  public final TextView ms;

  @NonNull
  public final StrikethroughTextView originalPrice;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView seconds;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView tag;

  @NonNull
  public final ImageView top;

  @NonNull
  public final LinearLayout wx;

  @NonNull
  public final LinearLayout zfb;

  /**
   * The arguments follow the same alphabetical order as the fields. Most of them are TextView, so
   * swapping two would still compile but would bind the wrong views.
   */
  private DialogRetentionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView customServiceLabel, @NonNull LinearLayout main, @NonNull TextView minutes,
      @NonNull TextView ms, @NonNull StrikethroughTextView originalPrice, @NonNull TextView pay,
      @NonNull TextView price, @NonNull TextView seconds, @NonNull TextView sign,
      @NonNull TextView tag, @NonNull ImageView top, @NonNull LinearLayout wx,
      @NonNull LinearLayout zfb) {
    this.rootView = rootView;
    this.close = close;
    this.customServiceLabel = customServiceLabel;
    this.main = main;
    this.minutes = minutes;
    this.ms = ms;
    this.originalPrice = originalPrice;
    this.pay = pay;
    this.price = price;
    this.seconds = seconds;
    this.sign = sign;
    this.tag = tag;
    this.top = top;
    this.wx = wx;
    this.zfb = zfb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout to match the cast done in bind.
    return rootView;
  }

  @NonNull
  public static DialogRetentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the inflater returns the dialog's root
    // instead of parent; parent, when given, only supplies layout params. Passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_retention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetentionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.customServiceLabel;
      TextView customServiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (customServiceLabel == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.ms;
      TextView ms = ViewBindings.findChildViewById(rootView, id);
      if (ms == null) {
        break missingId;
      }

      id = R.id.originalPrice;
      // The assignment casts the found view to StrikethroughTextView. A plain TextView under this
      // id throws a ClassCastException here instead of reaching the null check.
      StrikethroughTextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.seconds;
      TextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.top;
      ImageView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.wx;
      LinearLayout wx = ViewBindings.findChildViewById(rootView, id);
      if (wx == null) {
        break missingId;
      }

      id = R.id.zfb;
      LinearLayout zfb = ViewBindings.findChildViewById(rootView, id);
      if (zfb == null) {
        break missingId;
      }

      // This line is reached only when all fourteen lookups returned non-null, and the root cast
      // requires a ConstraintLayout root.
      return new DialogRetentionBinding((ConstraintLayout) rootView, close, customServiceLabel,
          main, minutes, ms, originalPrice, pay, price, seconds, sign, tag, top, wx, zfb);
    }
    // The message names the resource, for example "com.velritec.txtextract:id/close" when close is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
