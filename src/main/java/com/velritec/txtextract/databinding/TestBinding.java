/*
 * Holds typed references to the views of the test layout, whose root is a LinearLayout. Either
 * inflate overload inflates R.layout.test and passes the root to bind. bind looks up thirteen
 * child views by ID, stops at the first one that is absent, and otherwise hands them all to the
 * private constructor. The object keeps only these references and shares no state with other
 * instances, so each call to inflate or bind yields a separate binding over its own view tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.widget.BoxView;

public final class TestBinding implements ViewBinding {
  /**
   * Kept with its concrete LinearLayout type so getRoot can return it without a cast; bind has
   * already made that cast before this is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout animationMain;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final BoxView box;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView example;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageClip;

  @NonNull
  public final TextView notTip;

  /**
   * Typed as plain View, so the lookup matches whatever view class the layout uses under this ID.
   */
  @NonNull
  public final View scanLine;

  private TestBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout animationMain,
      @NonNull ImageView bg, @NonNull BoxView box, @NonNull ImageView close,
      @NonNull TextView example, @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop, @NonNull ImageView image,
      @NonNull ImageView imageClip, @NonNull TextView notTip, @NonNull View scanLine) {
    this.rootView = rootView;
    this.animationMain = animationMain;
    this.bg = bg;
    this.box = box;
    this.close = close;
    this.example = example;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.image = image;
    this.imageClip = imageClip;
    this.notTip = notTip;
    this.scanLine = scanLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout_ attributes have no parent to resolve
    // against, and nothing is attached; the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with false so the returned View is the layout's root rather than the parent;
    // a given parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.test, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing ID is reported.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, and id still holds
    // the ID last tried. For example, if bg is absent, id is R.id.bg and the message ends in
    // id/bg. If both close and scanLine are absent, only close is named, because it is checked
    // first.
    missingId: {
      id = R.id.animationMain;
      ConstraintLayout animationMain = ViewBindings.findChildViewById(rootView, id);
      if (animationMain == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.box;
      BoxView box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.example;
      TextView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageClip;
      ImageView imageClip = ViewBindings.findChildViewById(rootView, id);
      if (imageClip == null) {
        break missingId;
      }

      id = R.id.notTip;
      TextView notTip = ViewBindings.findChildViewById(rootView, id);
      if (notTip == null) {
        break missingId;
      }

      id = R.id.scanLine;
      View scanLine = ViewBindings.findChildViewById(rootView, id);
      if (scanLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a LinearLayout, even when all
      // thirteen children were found.
      return new TestBinding((LinearLayout) rootView, animationMain, bg, box, close, example,
          guidelineBottom, guidelineEnd, guidelineStart, guidelineTop, image, imageClip, notTip,
          scanLine);
    }
    // Turns the numeric ID into its resource name, e.g. "com.velritec.txtextract:id/close", so the
    // message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
