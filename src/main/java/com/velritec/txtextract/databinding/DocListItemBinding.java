/*
 * Wraps one doc_list_item row in typed fields: a checkbox image, a frame, a circular image, a
 * clickable more area, and the time and title texts. inflate inflates the row and calls bind. bind
 * looks up each child by id in declaration order and throws naming the first id it cannot resolve.
 * When every lookup succeeds, it returns a binding holding all six views and the root.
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

public final class DocListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final CircleImageView img;

  @NonNull
  public final LinearLayout more;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private DocListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull FrameLayout frameLayout3, @NonNull CircleImageView img, @NonNull LinearLayout more,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.frameLayout3 = frameLayout3;
    this.img = img;
    this.more = more;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.doc_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = rootView.findViewById(id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.img;
      // If the view with the img id is not a CircleImageView, the assignment throws
      // ClassCastException instead of breaking out.
      CircleImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.more;
      LinearLayout more = rootView.findViewById(id);
      if (more == null) {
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

      // The root cast requires the layout's top view to be a LinearLayout. Otherwise it throws
      // even though every child was found.
      return new DocListItemBinding((LinearLayout) rootView, checkbox, frameLayout3, img, more,
          time, title);
    }
    // The missing id is reported by its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
