/*
 * Maps the dialog_more_bottom_sheet layout onto typed fields: a checkbox image, a CircleImageView,
 * title and time texts, a frame, and the delete, move and rename rows. inflate creates the layout
 * and hands it to bind. bind finds the eight views by id one after another and either returns a
 * fully populated instance or throws naming the first id it could not find.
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
import com.velritec.txtextract.view.CircleImageView;

public final class DialogMoreBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final FrameLayout frameLayout3;

  /**
   * img must resolve to a CircleImageView; a differently typed view with this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView img;

  @NonNull
  public final LinearLayout move;

  @NonNull
  public final LinearLayout rename;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private DialogMoreBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull LinearLayout delete, @NonNull FrameLayout frameLayout3, @NonNull CircleImageView img,
      @NonNull LinearLayout move, @NonNull LinearLayout rename, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.delete = delete;
    this.frameLayout3 = frameLayout3;
    this.img = img;
    this.move = move;
    this.rename = rename;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, the view is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_more_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoreBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Views are resolved in field order, and the labelled block is left with break as soon as
      // one lookup returns null.
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = rootView.findViewById(id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.img;
      CircleImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.move;
      LinearLayout move = rootView.findViewById(id);
      if (move == null) {
        break missingId;
      }

      id = R.id.rename;
      LinearLayout rename = rootView.findViewById(id);
      if (rename == null) {
        break missingId;
      }

      // Other dialog layouts also use the ids time and title, but the lookup is scoped to
      // rootView's hierarchy, so only this layout's views are found.
      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout.
      return new DialogMoreBottomSheetBinding((LinearLayout) rootView, checkbox, delete, frameLayout3, img,
          move, rename, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only on failure, throwing a NullPointerException that carries the missing view's
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
