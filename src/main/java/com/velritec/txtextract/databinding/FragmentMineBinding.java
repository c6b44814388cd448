/*
 * Wraps the view tree of the fragment_mine layout and exposes each of its 32 required child views
 * as a typed, non-null field. Callers either call inflate, which builds the tree from the layout
 * resource and hands it to bind, or call bind directly on a tree they already hold. bind looks up
 * every id in a fixed order and calls the private constructor only after all 32 are found, so a
 * built instance never holds a null view. If an id cannot be found, the lookup stops there and
 * bind throws a NullPointerException that names that id.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/** The binding class of layout fragment_mine */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Holds the root given to bind after bind casts it to LinearLayout, so a root of any other type
   * never reaches this field.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView beian;

  @NonNull public final ConstraintLayout bottomNav;

  @NonNull public final ImageButton btnCamera;

  @NonNull public final ConstraintLayout cancelAccount;

  @NonNull public final ConstraintLayout complaint;

  @NonNull public final ConstraintLayout feedback;

  @NonNull public final ImageView imageView11;

  @NonNull public final ImageView imageView12;

  @NonNull public final ImageView imageView13;

  @NonNull public final ImageView imageView14;

  @NonNull public final ImageView imageView15;

  @NonNull public final ImageView imageView16;

  @NonNull public final ImageView imageView3;

  @NonNull public final ImageView imageView5;

  @NonNull public final ImageView imageView7;

  @NonNull public final ImageView imageView8;

  @NonNull public final TextView logout;

  @NonNull public final LinearLayout main;

  @NonNull public final LinearLayout mine;

  @NonNull public final ConstraintLayout privacyPolicy;

  @NonNull public final ConstraintLayout privacySettings;

  @NonNull public final ConstraintLayout revoke;

  @NonNull public final TextView textView14;

  @NonNull public final TextView textView8;

  @NonNull public final ConstraintLayout toUp;

  @NonNull public final ConstraintLayout userAgreement;

  @NonNull public final ConstraintLayout userInfo;

  @NonNull public final TextView username;

  @NonNull public final ConstraintLayout vipCneter;

  @NonNull public final TextView vipInfo;

  @NonNull public final ImageView vipTag;

  @NonNull public final ImageView visitorHead;

  /**
   * Private, so bind is the only way to build an instance; it copies the views it is given without
   * checking them again and keeps no other state.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull TextView beian,
      @NonNull ConstraintLayout bottomNav, @NonNull ImageButton btnCamera,
      @NonNull ConstraintLayout cancelAccount, @NonNull ConstraintLayout complaint,
      @NonNull ConstraintLayout feedback, @NonNull ImageView imageView11,
      @NonNull ImageView imageView12, @NonNull ImageView imageView13,
      @NonNull ImageView imageView14, @NonNull ImageView imageView15,
      @NonNull ImageView imageView16, @NonNull ImageView imageView3, @NonNull ImageView imageView5,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull TextView logout,
      @NonNull LinearLayout main, @NonNull LinearLayout mine,
      @NonNull ConstraintLayout privacyPolicy, @NonNull ConstraintLayout privacySettings,
      @NonNull ConstraintLayout revoke, @NonNull TextView textView14, @NonNull TextView textView8,
      @NonNull ConstraintLayout toUp, @NonNull ConstraintLayout userAgreement,
      @NonNull ConstraintLayout userInfo, @NonNull TextView username,
      @NonNull ConstraintLayout vipCneter, @NonNull TextView vipInfo, @NonNull ImageView vipTag,
      @NonNull ImageView visitorHead) {
    this.rootView = rootView;
    this.beian = beian;
    this.bottomNav = bottomNav;
    this.btnCamera = btnCamera;
    this.cancelAccount = cancelAccount;
    this.complaint = complaint;
    this.feedback = feedback;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.logout = logout;
    this.main = main;
    this.mine = mine;
    this.privacyPolicy = privacyPolicy;
    this.privacySettings = privacySettings;
    this.revoke = revoke;
    this.textView14 = textView14;
    this.textView8 = textView8;
    this.toUp = toUp;
    this.userAgreement = userAgreement;
    this.userInfo = userInfo;
    this.username = username;
    this.vipCneter = vipCneter;
    this.vipInfo = vipInfo;
    this.vipTag = vipTag;
    this.visitorHead = visitorHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view that bind was given, and every field's view lies somewhere below it
    // because each lookup searched under this root.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so LayoutInflater has no parent to build layout parameters from and
    // the root's own layout_ attributes are not applied; the caller must attach the result itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so parent only supplies layout parameters and
    // inflate returns the layout's own root; with true it would return parent, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // parent must be non-null whenever attachToParent is true; with a null parent this call is
    // made on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if an id is missing the exception is thrown after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run top to bottom and stop at the first failure, so when several views are missing
    // only the first in this order is reported; with both beian and logout absent, the message
    // names beian.
    missingId: {
      // findChildViewById searches below rootView, so if rootView is not a ViewGroup every lookup
      // comes back null and this first id, beian, is the one reported.
      id = R.id.beian;
      // The generic lookup is cast to the local's type at this assignment, so a view of another
      // type under this id throws ClassCastException here instead of reaching the null check.
      TextView beian = ViewBindings.findChildViewById(rootView, id);
      if (beian == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      ConstraintLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      ImageButton btnCamera;
      id = R.id.btnCamera;
      btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.cancelAccount;
      ConstraintLayout cancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccount == null) {
        break missingId;
      }

      id = R.id.complaint;
      ConstraintLayout complaint = ViewBindings.findChildViewById(rootView, id);
      if (complaint == null) {
        break missingId;
      }

      id = R.id.feedback;
      ConstraintLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.main;
      // Found by searching below the root, so main is a descendant LinearLayout and not the view
      // held in rootView.
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.mine;
      LinearLayout mine = ViewBindings.findChildViewById(rootView, id);
      if (mine == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      ConstraintLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacySettings;
      ConstraintLayout privacySettings = ViewBindings.findChildViewById(rootView, id);
      if (privacySettings == null) {
        break missingId;
      }

      id = R.id.revoke;
      ConstraintLayout revoke = ViewBindings.findChildViewById(rootView, id);
      if (revoke == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.toUp;
      ConstraintLayout toUp = ViewBindings.findChildViewById(rootView, id);
      if (toUp == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      ConstraintLayout userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.user_info;
      ConstraintLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.vip_cneter;
      ConstraintLayout vipCneter = ViewBindings.findChildViewById(rootView, id);
      if (vipCneter == null) {
        break missingId;
      }

      id = R.id.vip_info;
      TextView vipInfo = ViewBindings.findChildViewById(rootView, id);
      if (vipInfo == null) {
        break missingId;
      }

      id = R.id.vip_tag;
      ImageView vipTag = ViewBindings.findChildViewById(rootView, id);
      if (vipTag == null) {
        break missingId;
      }

      id = R.id.visitor_head;
      // This is the last of the 32 lookups; reaching the return means every one of them succeeded.
      ImageView visitorHead = ViewBindings.findChildViewById(rootView, id);
      if (visitorHead == null) {
        break missingId;
      }

      // This cast is the only type check made on the root itself; a root of another type passes
      // every lookup and then fails here with ClassCastException.
      return new FragmentMineBinding((LinearLayout) rootView, beian, bottomNav, btnCamera,
          cancelAccount, complaint, feedback, imageView11, imageView12, imageView13, imageView14,
          imageView15, imageView16, imageView3, imageView5, imageView7, imageView8, logout, main,
          mine, privacyPolicy, privacySettings, revoke, textView14, textView8, toUp, userAgreement,
          userInfo, username, vipCneter, vipInfo, vipTag, visitorHead);
    }
    // getResourceName returns the "package:type/entry" form, for example
    // "com.velritec.txtextract:id/logout" when logout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, when id still holds the failed lookup; the message is the
    // fixed prefix followed directly by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
