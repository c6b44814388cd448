/*
 * Connects the fragment_id_scan_tip layout to typed references for its four required child views
 * plus the root. The inflate overloads build the view tree and hand it to bind; callers holding an
 * already inflated tree call bind directly. bind looks up each id beneath the root and wraps the
 * results in one holder whose fields never change afterwards.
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
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;
import com.youth.banner.Banner;

public final class FragmentIdScanTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView example;

  @NonNull
  public final TextView notTip;

  /**
   * Private, so bind is the only way to obtain an instance, and every field here comes from a
   * lookup that already passed its null check.
   */
  private FragmentIdScanTipBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull ImageView close, @NonNull TextView example, @NonNull TextView notTip) {
    this.rootView = rootView;
    this.banner = banner;
    this.close = close;
    this.example = example;
    this.notTip = notTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdScanTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdScanTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so inflate returns the layout's own
    // top view, which bind expects; a non-null parent still supplies layout params. With
    // attachToParent true and a null parent, addView is called on null and throws.
    View root = inflater.inflate(R.layout.fragment_id_scan_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdScanTipBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the id that failed; a
    // layout lacking close reports R.id.close even though banner was found.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.example;
      TextView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.notTip;
      TextView notTip = ViewBindings.findChildViewById(rootView, id);
      if (notTip == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root class throws
      // ClassCastException here instead of the missing-id error.
      return new FragmentIdScanTipBinding((LinearLayout) rootView, banner, close, example, notTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into package:type/name text, so the message names the
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
