/*
 * Binds the dialog_pic_filter layout, a ConstraintLayout holding three Buttons, an ImageView and a
 * SeekBar, each exposed as a public field. bind finds the five children by ID in the order
 * btn_close, button_opencv, button_other, imageView4, seekBar1, and returns a binding only if all
 * are found. A missing child stops the search and raises a NullPointerException naming that ID, so
 * later IDs are not checked.
 */
package com.priratra.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priratra.ocr.R;

public final class DialogPicFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button buttonOpencv;

  @NonNull
  public final Button buttonOther;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final SeekBar seekBar1;

  private DialogPicFilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull Button buttonOpencv, @NonNull Button buttonOther, @NonNull ImageView imageView4,
      @NonNull SeekBar seekBar1) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.buttonOpencv = buttonOpencv;
    this.buttonOther = buttonOther;
    this.imageView4 = imageView4;
    this.seekBar1 = seekBar1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPicFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPicFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pic_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPicFilterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // A lookup that finds a view of a different class fails with ClassCastException at its
    // assignment, not through the missing-ID path.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.button_opencv;
      Button buttonOpencv = rootView.findViewById(id);
      if (buttonOpencv == null) {
        break missingId;
      }

      id = R.id.button_other;
      Button buttonOther = rootView.findViewById(id);
      if (buttonOther == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.seekBar1;
      SeekBar seekBar1 = rootView.findViewById(id);
      if (seekBar1 == null) {
        break missingId;
      }

      // Reached only after all five checks pass, and the root cast assumes the layout's top
      // element is a ConstraintLayout.
      return new DialogPicFilterBinding((ConstraintLayout) rootView, btnClose, buttonOpencv,
          buttonOther, imageView4, seekBar1);
    }
    // If, say, button_other and seekBar1 are both absent, only button_other is reported, since the
    // search stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
