/*
 * Binds the fragment_login layout to typed references for seven required views and its
 * LinearLayout root. Control enters through either inflate overload, which builds the tree and
 * forwards it to bind, or straight through bind with an existing tree. bind checks each id in a
 * fixed order and stops at the first one absent, throwing a NullPointerException that names it;
 * only when every lookup succeeds does it call the private constructor. The holder keeps nothing
 * but these references, which are set once and never reassigned.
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found beneath the root by R.id.agreement_bar, so it is a separate LinearLayout from rootView,
   * not another name for it.
   */
  @NonNull
  public final LinearLayout agreementBar;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ImageView back;

  /**
   * Must be an ImageView or subclass; a view of another class under R.id.checkbox fails the cast
   * in bind.
   */
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView mainLogin;

  @NonNull
  public final ImageView otherLogin;

  @NonNull
  public final TextView policyText;

  private FragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout agreementBar, @NonNull TextView appName, @NonNull ImageView back,
      @NonNull ImageView checkbox, @NonNull TextView mainLogin, @NonNull ImageView otherLogin,
      @NonNull TextView policyText) {
    this.rootView = rootView;
    this.agreementBar = agreementBar;
    this.appName = appName;
    this.back = back;
    this.checkbox = checkbox;
    this.mainLogin = mainLogin;
    this.otherLogin = otherLogin;
    this.policyText = policyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below instead of by inflate, so bind always
    // receives the layout's own root; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup so that, after a break out of the labeled block, it names
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.agreement_bar;
      LinearLayout agreementBar = ViewBindings.findChildViewById(rootView, id);
      if (agreementBar == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      // Lookups stop at the first absent id: if both back and checkbox were missing, only back
      // would be reported, since it is checked first.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.main_login;
      TextView mainLogin = ViewBindings.findChildViewById(rootView, id);
      if (mainLogin == null) {
        break missingId;
      }

      id = R.id.other_login;
      ImageView otherLogin = ViewBindings.findChildViewById(rootView, id);
      if (otherLogin == null) {
        break missingId;
      }

      id = R.id.policy_text;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      // The cast of rootView assumes the layout's top element is a LinearLayout; another root
      // class throws ClassCastException even after all seven lookups succeed.
      return new FragmentLoginBinding((LinearLayout) rootView, agreementBar, appName, back,
          checkbox, mainLogin, otherLogin, policyText);
    }
    // getResourceName expands the int id into package:type/name text; a layout without policy_text
    // yields a message ending in id/policy_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
