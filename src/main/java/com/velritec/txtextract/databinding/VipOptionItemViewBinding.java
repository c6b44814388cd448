/*
 * Gives typed access to a VIP option row layout: the root view and its five text fields. Either
 * inflate method builds the view tree and hands it to bind, which looks up each child by id. Bind
 * then returns a binding holding the root and the five views, or throws if any child is absent.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

public final class VipOptionItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageDaily;

  @NonNull
  public final TextView greatValue;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView vipName;

  private VipOptionItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averageDaily, @NonNull TextView greatValue,
      @NonNull TextView originalPrice, @NonNull TextView price, @NonNull TextView vipName) {
    this.rootView = rootView;
    this.averageDaily = averageDaily;
    this.greatValue = greatValue;
    this.originalPrice = originalPrice;
    this.price = price;
    this.vipName = vipName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipOptionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipOptionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so the returned root is the
    // inflated view itself. That lets bind cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.vip_option_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipOptionItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported.
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // naming the first child that was not found.
    missingId: {
      id = R.id.average_daily;
      TextView averageDaily = ViewBindings.findChildViewById(rootView, id);
      if (averageDaily == null) {
        break missingId;
      }

      id = R.id.great_value;
      TextView greatValue = ViewBindings.findChildViewById(rootView, id);
      if (greatValue == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.vip_name;
      TextView vipName = ViewBindings.findChildViewById(rootView, id);
      if (vipName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new VipOptionItemViewBinding((ConstraintLayout) rootView, averageDaily, greatValue,
          originalPrice, price, vipName);
    }
    // Turns the failing id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
