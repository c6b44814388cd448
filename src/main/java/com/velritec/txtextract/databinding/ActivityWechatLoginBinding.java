/*
 * View binding for the WeChat login layout, holding its root LinearLayout and six child views.
 * inflate inflates the layout without attaching it, attaches it to the parent if asked, then calls
 * bind. bind finds each required view by id and throws on the first one that is missing.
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
import com.priratra.globallibs.ui.view.AgreeUserAgreement;

public final class ActivityWechatLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AgreeUserAgreement agreeUserAgreement;

  @NonNull
  public final TextView appName;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView toPhoneLogin;

  @NonNull
  public final ImageView wechatLogin;

  /**
   * Private, so bind is the only path that builds an instance, and only after all six lookups
   * succeed.
   */
  private ActivityWechatLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AgreeUserAgreement agreeUserAgreement, @NonNull TextView appName,
      @NonNull LinearLayout back, @NonNull View statusBar, @NonNull TextView toPhoneLogin,
      @NonNull ImageView wechatLogin) {
    this.rootView = rootView;
    this.agreeUserAgreement = agreeUserAgreement;
    this.appName = appName;
    this.back = back;
    this.statusBar = statusBar;
    this.toPhoneLogin = toPhoneLogin;
    this.wechatLogin = wechatLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. The root then gets layout params from the
    // parent, while attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_wechat_login, parent, false);
    if (attachToParent) {
      // When attachToParent is true with a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block. At that point id still holds the view
    // that was not found, which names it in the exception.
    missingId: {
      id = R.id.agree_user_agreement;
      AgreeUserAgreement agreeUserAgreement = rootView.findViewById(id);
      if (agreeUserAgreement == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.to_phone_login;
      TextView toPhoneLogin = rootView.findViewById(id);
      if (toPhoneLogin == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      ImageView wechatLogin = rootView.findViewById(id);
      if (wechatLogin == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException.
      return new ActivityWechatLoginBinding((LinearLayout) rootView, agreeUserAgreement, appName,
          back, statusBar, toPhoneLogin, wechatLogin);
    }
    // getResourceName gives the full package, type and entry name of the id, which makes the error
    // point at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
