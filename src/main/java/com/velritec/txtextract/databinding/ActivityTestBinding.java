/*
 * Binds ten views of one layout under a ConstraintLayout root: nine Buttons and one ImageView.
 * inflate loads the layout and passes the tree to bind, which looks each view up by ID in field
 * order and either returns a full instance or throws naming the first ID it could not find.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class ActivityTestBinding implements ViewBinding {
  /**
   * Root of the tree; unlike the other fields it is not looked up, only cast from bind's argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGoogleBuy;

  @NonNull
  public final Button btnGoogleLogin;

  @NonNull
  public final Button btnGooglePay;

  @NonNull
  public final Button btnLoading1;

  @NonNull
  public final Button btnOpebAlbum;

  @NonNull
  public final Button btnOpebAlbum2;

  @NonNull
  public final Button btnProgress;

  @NonNull
  public final Button btnTaskCamera;

  @NonNull
  public final Button btnTaskExec;

  @NonNull
  public final ImageView imageView2;

  /**
   * Nine consecutive Button arguments mean any two can be swapped without a compile error, so the
   * call in bind must follow this exact order.
   */
  private ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGoogleBuy,
      @NonNull Button btnGoogleLogin, @NonNull Button btnGooglePay, @NonNull Button btnLoading1,
      @NonNull Button btnOpebAlbum, @NonNull Button btnOpebAlbum2, @NonNull Button btnProgress,
      @NonNull Button btnTaskCamera, @NonNull Button btnTaskExec, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.btnGoogleBuy = btnGoogleBuy;
    this.btnGoogleLogin = btnGoogleLogin;
    this.btnGooglePay = btnGooglePay;
    this.btnLoading1 = btnLoading1;
    this.btnOpebAlbum = btnOpebAlbum;
    this.btnOpebAlbum2 = btnOpebAlbum2;
    this.btnProgress = btnProgress;
    this.btnTaskCamera = btnTaskCamera;
    this.btnTaskExec = btnTaskExec;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root has no parent layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root rather than parent, which bind needs; a given
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If btnOpebAlbum2 is missing, five lookups succeed, the sixth leaves id at R.id.btnOpebAlbum2
    // and breaks out, and btnProgress through imageView2 are never searched.
    missingId: {
      id = R.id.btnGoogleBuy;
      Button btnGoogleBuy = rootView.findViewById(id);
      if (btnGoogleBuy == null) {
        break missingId;
      }

      id = R.id.btnGoogleLogin;
      Button btnGoogleLogin = rootView.findViewById(id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.id.btnGooglePay;
      Button btnGooglePay = rootView.findViewById(id);
      if (btnGooglePay == null) {
        break missingId;
      }

      id = R.id.btnLoading1;
      Button btnLoading1 = rootView.findViewById(id);
      if (btnLoading1 == null) {
        break missingId;
      }

      id = R.id.btnOpebAlbum;
      Button btnOpebAlbum = rootView.findViewById(id);
      if (btnOpebAlbum == null) {
        break missingId;
      }

      id = R.id.btnOpebAlbum2;
      Button btnOpebAlbum2 = rootView.findViewById(id);
      if (btnOpebAlbum2 == null) {
        break missingId;
      }

      id = R.id.btnProgress;
      Button btnProgress = rootView.findViewById(id);
      if (btnProgress == null) {
        break missingId;
      }

      id = R.id.btnTaskCamera;
      Button btnTaskCamera = rootView.findViewById(id);
      if (btnTaskCamera == null) {
        break missingId;
      }

      id = R.id.btnTaskExec;
      Button btnTaskExec = rootView.findViewById(id);
      if (btnTaskExec == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException even with every
      // child found.
      return new ActivityTestBinding((ConstraintLayout) rootView, btnGoogleBuy, btnGoogleLogin,
          btnGooglePay, btnLoading1, btnOpebAlbum, btnOpebAlbum2, btnProgress, btnTaskCamera,
          btnTaskExec, imageView2);
    }
    // The ID becomes a package:id/entry name for the message; an ID these resources do not know
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
