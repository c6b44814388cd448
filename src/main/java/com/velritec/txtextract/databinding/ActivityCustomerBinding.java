/*
 * Gives typed, null-checked references to the views of the activity_customer layout, so callers
 * can reach them without repeated lookups. A caller either calls inflate, which builds the tree
 * from the layout resource and passes its root to bind, or calls bind directly on a tree that
 * already exists. bind resolves each required id in a fixed order. It then either builds the
 * binding through the private constructor or throws a NullPointerException naming the first id it
 * could not find. Every field is final and set once, so the references never change after
 * construction.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class ActivityCustomerBinding implements ViewBinding {
  /**
   * Root view handed to bind, and what getRoot returns. bind casts it to LinearLayout, so a root
   * of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnCusomerQQ;

  @NonNull
  public final TextView btnCustomerWX;

  @NonNull
  public final TextView buttonSubmit;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText contact;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ConstraintLayout linearLayout6;

  /**
   * Refers to the same object as rootView. bind takes it by casting the root itself rather than by
   * an id lookup, so it has no null check of its own.
   */
  @NonNull
  public final LinearLayout llLayout;

  /**
   * Typed as a plain View because bind applies no cast to it, so any view class carrying that id
   * is accepted.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final Toolbar toolbar2;

  /**
   * Private, so a binding can only be obtained through bind, which has already found every
   * argument before calling here.
   */
  private ActivityCustomerBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnCusomerQQ, @NonNull TextView btnCustomerWX,
      @NonNull TextView buttonSubmit, @NonNull ConstraintLayout constraintLayout,
      @NonNull EditText contact, @NonNull EditText edit, @NonNull ImageView imageView13,
      @NonNull ImageView imageView14, @NonNull ImageView imageView16,
      @NonNull ConstraintLayout linearLayout6, @NonNull LinearLayout llLayout,
      @NonNull View statusBar, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.back = back;
    this.btnCusomerQQ = btnCusomerQQ;
    this.btnCustomerWX = btnCustomerWX;
    this.buttonSubmit = buttonSubmit;
    this.constraintLayout = constraintLayout;
    this.contact = contact;
    this.edit = edit;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView16 = imageView16;
    this.linearLayout6 = linearLayout6;
    this.llLayout = llLayout;
    this.statusBar = statusBar;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. When attachToParent is true the parent still supplies
    // layout params and the addView below attaches the root, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding exactly the id that
    // was not found. For example, with back present and btnCusomerQQ absent, the second check
    // breaks with id equal to R.id.btnCusomerQQ.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnCusomerQQ;
      TextView btnCusomerQQ = (TextView) rootView.findViewById(id);
      if (btnCusomerQQ == null) {
        break missingId;
      }

      id = R.id.btnCustomerWX;
      TextView btnCustomerWX = (TextView) rootView.findViewById(id);
      if (btnCustomerWX == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      TextView buttonSubmit = (TextView) rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.contact;
      EditText contact = (EditText) rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = (EditText) rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = (ImageView) rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = (ImageView) rootView.findViewById(id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = (ImageView) rootView.findViewById(id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      ConstraintLayout linearLayout6 = (ConstraintLayout) rootView.findViewById(id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // No lookup and no id update here, because the root doubles as this view. id still holds
      // R.id.linearLayout6 until the statusBar step overwrites it.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = (Toolbar) rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      return new ActivityCustomerBinding((LinearLayout) rootView, back, btnCusomerQQ, btnCustomerWX,
          buttonSubmit, constraintLayout, contact, edit, imageView13, imageView14, imageView16,
          linearLayout6, llLayout, statusBar, toolbar2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
