/*
 * Wraps the views of the dialog_login_phone layout as final typed fields: phone_edit and
 * vcode_edit inputs, getVcode, login and back controls, time and code_fail texts, and an
 * AgreeUserAgreement view. Callers get an instance from inflate or bind. Both paths end in bind,
 * which resolves all eight ids before building the object, so no field is ever null.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;
import com.priratra.globallibs.ui.view.AgreeUserAgreement;

public final class DialogLoginPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView codeFail;

  /**
   * getVcode is declared as a plain View, so the layout may use any view type under this id;
   * callers that need a subtype must cast it.
   */
  @NonNull
  public final View getVcode;

  @NonNull
  public final TextView login;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final AgreeUserAgreement privacyPolicy;

  @NonNull
  public final TextView time;

  @NonNull
  public final EditText vcodeEdit;

  private DialogLoginPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView codeFail, @NonNull View getVcode, @NonNull TextView login,
      @NonNull EditText phoneEdit, @NonNull AgreeUserAgreement privacyPolicy,
      @NonNull TextView time, @NonNull EditText vcodeEdit) {
    this.rootView = rootView;
    this.back = back;
    this.codeFail = codeFail;
    this.getVcode = getVcode;
    this.login = login;
    this.phoneEdit = phoneEdit;
    this.privacyPolicy = privacyPolicy;
    this.time = time;
    this.vcodeEdit = vcodeEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the explicit addView below is what
    // attaches the view.
    View root = inflater.inflate(R.layout.dialog_login_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so the failure path can name exactly that view. For
      // example, a missing vcode_edit fails only after the seven earlier views resolved.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.code_fail;
      TextView codeFail = rootView.findViewById(id);
      if (codeFail == null) {
        break missingId;
      }

      id = R.id.getVcode;
      View getVcode = rootView.findViewById(id);
      if (getVcode == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      EditText phoneEdit = rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      // The found view must be an AgreeUserAgreement; a view of another class under this id fails
      // on assignment with ClassCastException.
      AgreeUserAgreement privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.vcode_edit;
      EditText vcodeEdit = rootView.findViewById(id);
      if (vcodeEdit == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, and the binding then holds these exact view instances.
      return new DialogLoginPhoneBinding((LinearLayout) rootView, back, codeFail, getVcode, login,
          phoneEdit, privacyPolicy, time, vcodeEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
