/*
 * Binds the papers-type fragment layout. inflate builds the tree and bind looks up three required
 * child views, returning a binding whose fields are all non-null. The root LinearLayout itself
 * also serves as idPage, so two fields refer to the same object and only three IDs are checked.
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

public final class FragmentTypePapersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doIt;

  /**
   * The same object as rootView; bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout idPage;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView tip;

  private FragmentTypePapersBinding(@NonNull LinearLayout rootView, @NonNull TextView doIt,
      @NonNull LinearLayout idPage, @NonNull ImageView img, @NonNull TextView tip) {
    this.rootView = rootView;
    this.doIt = doIt;
    this.idPage = idPage;
    this.img = img;
    this.tip = tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypePapersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached so that bind sees its root; attaching afterwards needs a
   * non-null parent.
   */
  @NonNull
  public static FragmentTypePapersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_type_papers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTypePapersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break reports that view.
    missingId: {
      id = R.id.do_it;
      TextView doIt = ViewBindings.findChildViewById(rootView, id);
      if (doIt == null) {
        break missingId;
      }

      // There is no lookup here because findChildViewById searches only below the root. The root,
      // which idPage names, is taken directly by cast.
      LinearLayout idPage = (LinearLayout) rootView;

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The first argument and idPage are the same root view, cast twice.
      return new FragmentTypePapersBinding((LinearLayout) rootView, doIt, idPage, img, tip);
    }
    // Converts the missing ID to its resource name for the message, for example one ending in
    // id/img if the image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
