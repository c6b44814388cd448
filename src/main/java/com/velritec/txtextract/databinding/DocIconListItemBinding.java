/*
 * Wraps one doc_icon_list_item row in typed fields: a checkbox image, five circular images, and
 * the time and title texts. A caller either inflates the layout through inflate, which ends in
 * bind, or binds a root it already has. bind resolves each child in a fixed order and throws with
 * the resource name of the first id it cannot find. Otherwise it returns a binding whose fields
 * all hold views that were found.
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
import com.velritec.txtextract.view.CircleImageView;

public final class DocIconListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final CircleImageView img;

  @NonNull
  public final CircleImageView img1;

  @NonNull
  public final CircleImageView img2;

  @NonNull
  public final CircleImageView img3;

  @NonNull
  public final CircleImageView img4;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private DocIconListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull CircleImageView img, @NonNull CircleImageView img1, @NonNull CircleImageView img2,
      @NonNull CircleImageView img3, @NonNull CircleImageView img4, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.img = img;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocIconListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocIconListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inside a list, adapters usually pass the parent with attachToParent set to false, so the row
    // is sized against its parent but left for the list to attach. Setting the flag to true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.doc_icon_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocIconListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img;
      // findViewById infers CircleImageView from the assignment. If the view with this id has a
      // different class, the assignment throws ClassCastException instead of taking the
      // missing-view path.
      CircleImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img1;
      CircleImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      CircleImageView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      CircleImageView img3 = rootView.findViewById(id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      CircleImageView img4 = rootView.findViewById(id);
      if (img4 == null) {
        break missingId;
      }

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

      // The root is cast only after all eight children are found, so a layout whose root is not a
      // LinearLayout fails here with ClassCastException.
      return new DocIconListItemBinding((LinearLayout) rootView, checkbox, img, img1, img2, img3,
          img4, time, title);
    }
    // The message carries the resource name of the first missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
