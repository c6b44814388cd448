/*
 * Binds the fragment_move layout, a LinearLayout root holding two text views, two image views and
 * a RecyclerView, each exposed as a non-null field. inflate builds the tree and passes it to bind.
 * bind checks the five ids in order and constructs the instance only when all five are present;
 * otherwise it throws a NullPointerException that names the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/** The binding class of layout fragment_move */
public final class FragmentMoveBinding implements ViewBinding {
  /**
   * Set from the cast in bind, so getRoot returns the exact view that bind was given.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView back;

  @NonNull public final TextView move;

  @NonNull public final ImageView newFolder;

  @NonNull public final RecyclerView recycle;

  @NonNull public final ImageView sort;

  private FragmentMoveBinding(@NonNull LinearLayout rootView, @NonNull TextView back,
      @NonNull TextView move, @NonNull ImageView newFolder, @NonNull RecyclerView recycle,
      @NonNull ImageView sort) {
    this.rootView = rootView;
    this.back = back;
    this.move = move;
    this.newFolder = newFolder;
    this.recycle = recycle;
    this.sort = sort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent; when
    // attaching is asked for, addView does it, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The order of the checks decides what is reported: with both recycle and sort missing, the
    // break at recycle fires first and the message names recycle.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.move;
      TextView move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.new_folder;
      ImageView newFolder = ViewBindings.findChildViewById(rootView, id);
      if (newFolder == null) {
        break missingId;
      }

      id = R.id.recycle;
      // A view of another type under this id throws ClassCastException at this assignment rather
      // than reaching the null check.
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      return new FragmentMoveBinding((LinearLayout) rootView, back, move, newFolder, recycle, sort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
