/*
 * Binds the fragment_add_photo layout, which holds a CameraX PreviewView along with image views,
 * text views and a LinearLayout named oneMore under a LinearLayout root. inflate builds the view
 * tree and passes its root to bind. bind resolves nine ids in declaration order and returns a
 * binding only when all of them are present; otherwise it throws a NullPointerException that names
 * the first missing id. Each lookup casts to its field's type, so a view of a different class
 * under one of these ids fails with a ClassCastException rather than the missing-view error.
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
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * Its only constructor is private and is used by bind alone, so the ten views it holds are all
 * non-null.
 */
public final class FragmentAddPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView batch;

  @NonNull
  public final ImageView capture;

  @NonNull
  public final TextView imgSize;

  @NonNull
  public final ImageView imgs;

  @NonNull
  public final LinearLayout oneMore;

  /**
   * PreviewView comes from androidx.camera.view. The view in the layout must be a PreviewView or a
   * subclass for bind's assignment to succeed.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView simple;

  private FragmentAddPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView batch, @NonNull ImageView capture, @NonNull TextView imgSize,
      @NonNull ImageView imgs, @NonNull LinearLayout oneMore, @NonNull PreviewView previewView,
      @NonNull ImageView select, @NonNull TextView simple) {
    this.rootView = rootView;
    this.back = back;
    this.batch = batch;
    this.capture = capture;
    this.imgSize = imgSize;
    this.imgs = imgs;
    this.oneMore = oneMore;
    this.previewView = previewView;
    this.select = select;
    this.simple = simple;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the layout root, not parent, reaches bind.
    // parent only shapes the layout params, and it must be non-null when attachToParent is true
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_add_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.batch;
      TextView batch = ViewBindings.findChildViewById(rootView, id);
      if (batch == null) {
        break missingId;
      }

      id = R.id.capture;
      ImageView capture = ViewBindings.findChildViewById(rootView, id);
      if (capture == null) {
        break missingId;
      }

      id = R.id.img_size;
      TextView imgSize = ViewBindings.findChildViewById(rootView, id);
      if (imgSize == null) {
        break missingId;
      }

      id = R.id.imgs;
      ImageView imgs = ViewBindings.findChildViewById(rootView, id);
      if (imgs == null) {
        break missingId;
      }

      id = R.id.one_more;
      LinearLayout oneMore = ViewBindings.findChildViewById(rootView, id);
      if (oneMore == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.simple;
      TextView simple = ViewBindings.findChildViewById(rootView, id);
      if (simple == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their view; the cast needs the layout root to be
      // a LinearLayout.
      return new FragmentAddPhotoBinding((LinearLayout) rootView, back, batch, capture, imgSize,
          imgs, oneMore, previewView, select, simple);
    }
    // Reports the full resource name, for example "com.velritec.txtextract:id/preview_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
