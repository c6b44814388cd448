/*
 * Holds typed references to nine views of one layout under a LinearLayout root. inflate loads the
 * layout and passes the new tree to bind, and bind can also take a tree built elsewhere. bind
 * looks up each view by ID in a fixed order and either returns a complete instance or throws, so
 * no binding ever has a null field.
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

public final class ActivityGoogleLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final TextView policyPrivacyLink;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final TextView policyUserAgreementLink;

  @NonNull
  public final ImageView privacyPolicy;

  @NonNull
  public final LinearLayout privacyPolicyOnclick;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView toEmailLogin;

  @NonNull
  public final ImageView wechatLogin;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded; it only stores
   * the references it is given.
   */
  private ActivityGoogleLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout back,
      @NonNull TextView policyPrivacyLink, @NonNull TextView policyText,
      @NonNull TextView policyUserAgreementLink, @NonNull ImageView privacyPolicy,
      @NonNull LinearLayout privacyPolicyOnclick, @NonNull View statusBar,
      @NonNull TextView toEmailLogin, @NonNull ImageView wechatLogin) {
    this.rootView = rootView;
    this.back = back;
    this.policyPrivacyLink = policyPrivacyLink;
    this.policyText = policyText;
    this.policyUserAgreementLink = policyUserAgreementLink;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicyOnclick = privacyPolicyOnclick;
    this.statusBar = statusBar;
    this.toEmailLogin = toEmailLogin;
    this.wechatLogin = wechatLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind needs; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_google_login, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each result goes into a typed local, so a view found under the ID but of an unrelated class
   * throws ClassCastException rather than being treated as missing.
   */
  @NonNull
  public static ActivityGoogleLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup leaves this block with id still holding the ID that failed: if
    // privacy_policy is absent, four lookups succeed and id is left at R.id.privacy_policy for the
    // message.
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.policy_privacy_link;
      TextView policyPrivacyLink = rootView.findViewById(id);
      if (policyPrivacyLink == null) {
        break missingId;
      }

      id = R.id.policy_text;
      TextView policyText = rootView.findViewById(id);
      if (policyText == null) {
        break missingId;
      }

      id = R.id.policy_user_agreement_link;
      TextView policyUserAgreementLink = rootView.findViewById(id);
      if (policyUserAgreementLink == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      ImageView privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacy_policy_onclick;
      LinearLayout privacyPolicyOnclick = rootView.findViewById(id);
      if (privacyPolicyOnclick == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.to_email_login;
      TextView toEmailLogin = rootView.findViewById(id);
      if (toEmailLogin == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      ImageView wechatLogin = rootView.findViewById(id);
      if (wechatLogin == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout, or this cast throws ClassCastException after every
      // lookup has passed.
      return new ActivityGoogleLoginBinding((LinearLayout) rootView, back, policyPrivacyLink,
          policyText, policyUserAgreementLink, privacyPolicy, privacyPolicyOnclick, statusBar,
          toEmailLogin, wechatLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
