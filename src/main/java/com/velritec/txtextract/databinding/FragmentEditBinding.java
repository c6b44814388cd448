/*
 * Binds the eleven child views of the fragment_edit layout, among them a ViewPager2 and a
 * RippleAnimationView from the app's own widget package, to typed fields. Either inflate overload
 * inflates the layout and gives the root to bind. Bind looks up each id in field order and calls
 * the private constructor only if all are present. A missing id stops bind at the first failure
 * with a NullPointerException naming it, and a root of the wrong class fails the LinearLayout
 * cast.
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
import androidx.viewpager2.widget.ViewPager2;

import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.widget.RippleAnimationView;

public final class FragmentEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout add;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout crop;

  @NonNull
  public final ImageView left;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView pagetextView;

  @NonNull
  public final ImageView right;

  /**
   * Only the reference is stored; this class starts no animation on it.
   */
  @NonNull
  public final RippleAnimationView rippleView;

  @NonNull
  public final LinearLayout turnLeft;

  @NonNull
  public final LinearLayout turnRight;

  /**
   * Stores each argument unchanged. Four parameters are ImageView and four are LinearLayout, so
   * swapping e.g. left and right, or add and crop, at the call in bind would compile but mis-wire
   * them.
   */
  private FragmentEditBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout add,
      @NonNull ImageView back, @NonNull LinearLayout crop, @NonNull ImageView left,
      @NonNull ImageView next, @NonNull ViewPager2 pager, @NonNull TextView pagetextView,
      @NonNull ImageView right, @NonNull RippleAnimationView rippleView,
      @NonNull LinearLayout turnLeft, @NonNull LinearLayout turnRight) {
    this.rootView = rootView;
    this.add = add;
    this.back = back;
    this.crop = crop;
    this.left = left;
    this.next = next;
    this.pager = pager;
    this.pagetextView = pagetextView;
    this.right = right;
    this.rippleView = rippleView;
    this.turnLeft = turnLeft;
    this.turnRight = turnRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root, not the parent, is returned and bound; it is added by
    // hand below, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before each lookup, so a break leaves it naming the failed view; e.g. if
    // rippleView is missing, the eight views before it were found and the message ends in
    // id/rippleView.
    missingId: {
      id = R.id.add;
      LinearLayout add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.crop;
      LinearLayout crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagetextView;
      TextView pagetextView = ViewBindings.findChildViewById(rootView, id);
      if (pagetextView == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.rippleView;
      // Assigning to RippleAnimationView throws ClassCastException if the view with this id is of
      // another class.
      RippleAnimationView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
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

      // Cast to LinearLayout only after all eleven lookups succeeded.
      return new FragmentEditBinding((LinearLayout) rootView, add, back, crop, left, next, pager,
          pagetextView, right, rippleView, turnLeft, turnRight);
    }
    // getResourceName returns the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
