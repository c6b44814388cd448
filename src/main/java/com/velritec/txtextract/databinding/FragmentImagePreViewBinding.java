/*
 * Binds the fragment_image_pre_view layout to a holder for its root FrameLayout and one required
 * RecyclerView. Inflating goes through the inflate overloads, which pass the tree to bind; bind
 * can also be called on a tree inflated elsewhere.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

public final class FragmentImagePreViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView imageList;

  private FragmentImagePreViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView imageList) {
    this.rootView = rootView;
    this.imageList = imageList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by inflate, so the returned view is
    // always the layout's own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_pre_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches beneath rootView, and assigning it to a RecyclerView local casts it,
      // so a view of another class under this id throws ClassCastException.
      id = R.id.imageList;
      RecyclerView imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      // Reached only when imageList was found; the root must itself be a FrameLayout or this cast
      // throws.
      return new FragmentImagePreViewBinding((FrameLayout) rootView, imageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With a single lookup, this message can only ever name imageList.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
