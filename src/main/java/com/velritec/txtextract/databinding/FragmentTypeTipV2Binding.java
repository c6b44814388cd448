/*
 * Binds the second tip fragment layout, whose views include a ConstraintLayout, four Guideline
 * views, a BoxView and a plain View named scanLine. inflate builds the tree unattached and hands
 * its root to bind. bind checks thirteen IDs in order and returns a binding with every field
 * non-null. Callers reach the widgets through the fields and show the tree through getRoot. A
 * missing ID stops bind with an exception that names it.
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

public final class FragmentTypeTipV2Binding implements ViewBinding {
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

  /**
   * Guidelines are looked up by ID like any other view; the binding only holds the reference.
   */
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
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View scanLine;

  /**
   * Private; the thirteen arguments after the root must arrive in the order bind passes them,
   * because many share a type and a swap would still compile.
   */
  private FragmentTypeTipV2Binding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout animationMain, @NonNull ImageView bg, @NonNull BoxView box,
      @NonNull ImageView close, @NonNull TextView example, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView image, @NonNull ImageView imageClip,
      @NonNull TextView notTip, @NonNull View scanLine) {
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
  public static FragmentTypeTipV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached so that bind receives its root; attachToParent true
   * then adds it by hand and needs a non-null parent.
   */
  @NonNull
  public static FragmentTypeTipV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_type_tip_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each required view in a fixed order and stops at the first one missing, so only
   * that ID is reported even if several are absent.
   */
  @NonNull
  public static FragmentTypeTipV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: a break skips construction and falls through to building the error from the
    // current id.
    missingId: {
      id = R.id.animationMain;
      // findChildViewById is generic, so a view with this ID but of another class fails with
      // ClassCastException at this assignment instead of returning null.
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

      // A missing guideline stops bind exactly as a missing visible widget does.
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
      // Example: if all twelve earlier views exist but this one does not, the break happens here
      // with id equal to R.id.scanLine.
      View scanLine = ViewBindings.findChildViewById(rootView, id);
      if (scanLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a different root type throws
      // ClassCastException.
      return new FragmentTypeTipV2Binding((LinearLayout) rootView, animationMain, bg, box, close,
          example, guidelineBottom, guidelineEnd, guidelineStart, guidelineTop, image, imageClip,
          notTip, scanLine);
    }
    // Turns the missing numeric ID into its resource name so that the exception shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
