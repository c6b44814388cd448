/*
 * Binds the activity_photo_edit layout, the same layout PicEditActivity sets as its content view.
 * The five buttons are included sub-layouts. bind finds each one's container by id and wraps it in
 * that layout's own binding class. The CropImageView and the status bar view are kept directly.
 * The first id that cannot be found stops binding with an exception naming it.
 */
package com.priratra.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priratra.ocr.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public final class ActivityPhotoEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the button_close include; the button's own view is reached through
   * buttonClose.getRoot().
   */
  @NonNull
  public final ButtonCloseBinding buttonClose;

  @NonNull
  public final ButtonOkBinding buttonOk;

  @NonNull
  public final ButtonCropResetBinding buttonRotateCropreset;

  @NonNull
  public final ButtonLeftRotateBinding buttonRotateLeft;

  @NonNull
  public final ButtonRightRotateBinding buttonRotateRight;

  @NonNull
  public final CropImageView smartIvCrop;

  @NonNull
  public final View statusBar;

  /**
   * Private, so instances come only from bind.
   */
  private ActivityPhotoEditBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonCloseBinding buttonClose, @NonNull ButtonOkBinding buttonOk,
      @NonNull ButtonCropResetBinding buttonRotateCropreset,
      @NonNull ButtonLeftRotateBinding buttonRotateLeft,
      @NonNull ButtonRightRotateBinding buttonRotateRight, @NonNull CropImageView smartIvCrop,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonOk = buttonOk;
    this.buttonRotateCropreset = buttonRotateCropreset;
    this.buttonRotateLeft = buttonRotateLeft;
    this.buttonRotateRight = buttonRotateRight;
    this.smartIvCrop = smartIvCrop;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false and attached by hand below, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_photo_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup, so a break leaves it pointing at the view that was not found.
    missingId: {
      id = R.id.button_close;
      View buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }
      // The nested bind runs as soon as this view is found, before later ids are checked.
      // ButtonCloseBinding.bind casts it to LinearLayout, so the included layout's root must be
      // one.
      ButtonCloseBinding binding_buttonClose = ButtonCloseBinding.bind(buttonClose);

      id = R.id.button_ok;
      View buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }
      ButtonOkBinding binding_buttonOk = ButtonOkBinding.bind(buttonOk);

      id = R.id.button_rotate_cropreset;
      View buttonRotateCropreset = rootView.findViewById(id);
      if (buttonRotateCropreset == null) {
        break missingId;
      }
      ButtonCropResetBinding binding_buttonRotateCropreset = ButtonCropResetBinding.bind(buttonRotateCropreset);

      id = R.id.button_rotate_left;
      View buttonRotateLeft = rootView.findViewById(id);
      if (buttonRotateLeft == null) {
        break missingId;
      }
      ButtonLeftRotateBinding binding_buttonRotateLeft = ButtonLeftRotateBinding.bind(buttonRotateLeft);

      id = R.id.button_rotate_right;
      View buttonRotateRight = rootView.findViewById(id);
      if (buttonRotateRight == null) {
        break missingId;
      }
      ButtonRightRotateBinding binding_buttonRotateRight = ButtonRightRotateBinding.bind(buttonRotateRight);

      id = R.id.smart_iv_crop;
      CropImageView smartIvCrop = rootView.findViewById(id);
      if (smartIvCrop == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // All seven lookups succeeded. The outer cast requires the layout's top element to be a
      // LinearLayout.
      return new ActivityPhotoEditBinding((LinearLayout) rootView, binding_buttonClose,
          binding_buttonOk, binding_buttonRotateCropreset, binding_buttonRotateLeft,
          binding_buttonRotateRight, smartIvCrop, statusBar);
    }
    // Reached only by a break; the resource name of the last id assigned goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
