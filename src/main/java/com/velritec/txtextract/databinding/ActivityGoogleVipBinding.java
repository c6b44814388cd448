/*
 * Gives typed, final access to ten views of one layout whose root is a LinearLayout. The inflate
 * overloads load that layout and hand the tree to bind, which resolves every view by ID in field
 * order and either returns a full instance or throws, naming the first ID it could not find.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class ActivityGoogleVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView btnContinuetrial;

  @NonNull
  public final TextView btnSubscribeMonth;

  /**
   * imageButton2 is typed ImageView: the field type follows the class bind assigns its lookup to,
   * so a view of an unrelated class under that ID makes bind throw.
   */
  @NonNull
  public final ImageView imageButton2;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView premiumDesc;

  @NonNull
  public final TextView premiumTrialDesc;

  @NonNull
  public final TextView premiumTrialDesc2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ImageView try2free;

  /**
   * Several arguments share a type, such as the four TextViews from premiumDesc to textView4, so a
   * swapped order still compiles; the call in bind must match this order exactly.
   */
  private ActivityGoogleVipBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull TextView btnContinuetrial, @NonNull TextView btnSubscribeMonth,
      @NonNull ImageView imageButton2, @NonNull ImageView imageView9, @NonNull TextView premiumDesc,
      @NonNull TextView premiumTrialDesc, @NonNull TextView premiumTrialDesc2,
      @NonNull TextView textView4, @NonNull ImageView try2free) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnContinuetrial = btnContinuetrial;
    this.btnSubscribeMonth = btnSubscribeMonth;
    this.imageButton2 = imageButton2;
    this.imageView9 = imageView9;
    this.premiumDesc = premiumDesc;
    this.premiumTrialDesc = premiumTrialDesc;
    this.premiumTrialDesc2 = premiumTrialDesc2;
    this.textView4 = textView4;
    this.try2free = try2free;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the root gets no layout params from a parent and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ActivityGoogleVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's root instead of parent; a given parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_google_vip, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleVipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups stop at the first null: if only textView4 is missing, eight succeed, the ninth
    // leaves id at R.id.textView4 and breaks out, and try2free is never searched for.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_continuetrial;
      TextView btnContinuetrial = rootView.findViewById(id);
      if (btnContinuetrial == null) {
        break missingId;
      }

      id = R.id.btn_subscribe_month;
      TextView btnSubscribeMonth = rootView.findViewById(id);
      if (btnSubscribeMonth == null) {
        break missingId;
      }

      id = R.id.imageButton2;
      ImageView imageButton2 = rootView.findViewById(id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.premium_desc;
      TextView premiumDesc = rootView.findViewById(id);
      if (premiumDesc == null) {
        break missingId;
      }

      id = R.id.premium_trial_desc;
      TextView premiumTrialDesc = rootView.findViewById(id);
      if (premiumTrialDesc == null) {
        break missingId;
      }

      id = R.id.premium_trial_desc2;
      TextView premiumTrialDesc2 = rootView.findViewById(id);
      if (premiumTrialDesc2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.try2free;
      ImageView try2free = rootView.findViewById(id);
      if (try2free == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new ActivityGoogleVipBinding((LinearLayout) rootView, btnClose, btnContinuetrial,
          btnSubscribeMonth, imageButton2, imageView9, premiumDesc, premiumTrialDesc,
          premiumTrialDesc2, textView4, try2free);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For the case above the message reads Missing required view with ID: followed by a
    // package:id/textView4 name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
