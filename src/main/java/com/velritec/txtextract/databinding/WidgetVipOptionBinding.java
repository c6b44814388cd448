/*
 * Binds the five TextViews of the widget_vip_option layout under a LinearLayout root. inflate
 * turns R.layout.widget_vip_option into a view and passes it to bind. bind looks up originalPrice,
 * price, priceSuffix, tag and vipName in that order and builds the binding only when all are
 * present. A view from elsewhere can be passed to bind directly, provided it is a LinearLayout
 * holding those IDs.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

public final class WidgetVipOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceSuffix;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView vipName;

  /**
   * Called only by bind, after all five lookups have returned non-null views.
   */
  private WidgetVipOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView originalPrice,
      @NonNull TextView price, @NonNull TextView priceSuffix, @NonNull TextView tag,
      @NonNull TextView vipName) {
    this.rootView = rootView;
    this.originalPrice = originalPrice;
    this.price = price;
    this.priceSuffix = priceSuffix;
    this.tag = tag;
    this.vipName = vipName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVipOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller is responsible for placing getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVipOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so root is the layout's root; a true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_vip_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVipOptionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    // The labeled block is the single exit for failures. For example, with tag absent, the checks
    // stop at R.id.tag, vipName is not looked up, and the message names tag.
    missingId: {
      id = R.id.originalPrice;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceSuffix;
      TextView priceSuffix = ViewBindings.findChildViewById(rootView, id);
      if (priceSuffix == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.vipName;
      TextView vipName = ViewBindings.findChildViewById(rootView, id);
      if (vipName == null) {
        break missingId;
      }

      // ClassCastException results here if the given view is not a LinearLayout.
      return new WidgetVipOptionBinding((LinearLayout) rootView, originalPrice, price, priceSuffix,
          tag, vipName);
    }
    // Converts id to a name such as "com.velritec.txtextract:id/price" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
