/*
 * Binds seven child views of the fragment_crop_v2 layout, among them a RecyclerView and a plain
 * View named statusBar, to typed fields. Inflation goes through either inflate overload into bind,
 * which finds each id in field order under the root. Bind then builds the binding through the
 * private constructor with the root cast to LinearLayout. If any id is absent, bind throws and no
 * binding is made.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

public final class FragmentCropV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout all;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView cropList;

  @NonNull
  public final LinearLayout left;

  @NonNull
  public final ImageView next;

  @NonNull
  public final LinearLayout right;

  /**
   * Held as plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View statusBar;

  /**
   * Stores each argument unchanged; left and right share a type, as do close and next, so swapping
   * either pair at the call in bind would compile but mis-wire them.
   */
  private FragmentCropV2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout all,
      @NonNull ImageView close, @NonNull RecyclerView cropList, @NonNull LinearLayout left,
      @NonNull ImageView next, @NonNull LinearLayout right, @NonNull View statusBar) {
    this.rootView = rootView;
    this.all = all;
    this.close = close;
    this.cropList = cropList;
    this.left = left;
    this.next = next;
    this.right = right;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the layout root comes back rather than the parent; it is
    // added by hand below, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_crop_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that failed; e.g.
    // no statusBar in the layout yields a message ending in id/statusBar.
    missingId: {
      id = R.id.all;
      LinearLayout all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cropList;
      RecyclerView cropList = ViewBindings.findChildViewById(rootView, id);
      if (cropList == null) {
        break missingId;
      }

      id = R.id.left;
      LinearLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      return new FragmentCropV2Binding((LinearLayout) rootView, all, close, cropList, left, next,
          right, statusBar);
    }
    // getResourceName returns the package:type/entry form of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
