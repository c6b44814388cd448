/*
 * Binds the six child views of the fragment_crop layout, including a CropImageView from the
 * smartcropper library, to typed fields. Either inflate overload inflates the layout and hands its
 * root to bind. Bind looks up each id in field order and calls the private constructor only when
 * all are found; a missing id ends in a NullPointerException naming it.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public final class FragmentCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout all;

  @NonNull
  public final ImageView back;

  /**
   * Only the reference is held; this class calls none of the crop view's methods.
   */
  @NonNull
  public final CropImageView crop;

  @NonNull
  public final ImageView next;

  @NonNull
  public final LinearLayout turnLeft;

  @NonNull
  public final LinearLayout turnRight;

  /**
   * Stores each argument unchanged; turnLeft and turnRight share a type, so swapping them at the
   * call in bind would compile but reverse the two controls.
   */
  private FragmentCropBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout all,
      @NonNull ImageView back, @NonNull CropImageView crop, @NonNull ImageView next,
      @NonNull LinearLayout turnLeft, @NonNull LinearLayout turnRight) {
    this.rootView = rootView;
    this.all = all;
    this.back = back;
    this.crop = crop;
    this.next = next;
    this.turnLeft = turnLeft;
    this.turnRight = turnRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root, not the parent; a true
    // flag then adds it by hand, which throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks here with id naming that view; e.g. a layout lacking crop reports
    // R.id.crop, since all and back were found first.
    missingId: {
      id = R.id.all;
      LinearLayout all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.crop;
      CropImageView crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.turn_left;
      LinearLayout turnLeft = ViewBindings.findChildViewById(rootView, id);
      if (turnLeft == null) {
        break missingId;
      }

      id = R.id.turn_right;
      LinearLayout turnRight = ViewBindings.findChildViewById(rootView, id);
      if (turnRight == null) {
        break missingId;
      }

      // Cast after every lookup succeeded; a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentCropBinding((LinearLayout) rootView, all, back, crop, next, turnLeft,
          turnRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
