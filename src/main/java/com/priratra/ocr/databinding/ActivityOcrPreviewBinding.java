/*
 * Holds typed references to the views of the activity_ocr_preview layout. The root is a
 * LinearLayout holding arrow image buttons, radio buttons for export, copy, newline and rescan, a
 * multi-line EditText, a back FrameLayout, a title and a RecyclerView. Both inflate overloads end
 * in bind, which looks up each view by id and either returns a fully filled binding or throws. An
 * instance therefore never holds a null view.
 */
package com.priratra.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priratra.ocr.R;

public final class ActivityOcrPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonLeftarrow;

  @NonNull
  public final ImageButton buttonRightarrow;

  @NonNull
  public final RadioButton buttonexport;

  @NonNull
  public final RadioButton copy;

  @NonNull
  public final EditText editTextTextMultiLine;

  @NonNull
  public final RadioButton newline;

  @NonNull
  public final FrameLayout previewBackButton;

  @NonNull
  public final TextView previewTitletextView;

  @NonNull
  public final RadioButton reScanBtn;

  @NonNull
  public final RecyclerView recyclerViewOcrpreview;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityOcrPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonLeftarrow, @NonNull ImageButton buttonRightarrow,
      @NonNull RadioButton buttonexport, @NonNull RadioButton copy,
      @NonNull EditText editTextTextMultiLine, @NonNull RadioButton newline,
      @NonNull FrameLayout previewBackButton, @NonNull TextView previewTitletextView,
      @NonNull RadioButton reScanBtn, @NonNull RecyclerView recyclerViewOcrpreview) {
    this.rootView = rootView;
    this.buttonLeftarrow = buttonLeftarrow;
    this.buttonRightarrow = buttonRightarrow;
    this.buttonexport = buttonexport;
    this.copy = copy;
    this.editTextTextMultiLine = editTextTextMultiLine;
    this.newline = newline;
    this.previewBackButton = previewBackButton;
    this.previewTitletextView = previewTitletextView;
    this.reScanBtn = reScanBtn;
    this.recyclerViewOcrpreview = recyclerViewOcrpreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, not a copy or a child.
    return rootView;
  }

  @NonNull
  public static ActivityOcrPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done with addView below. parent must
    // therefore be non-null whenever attachToParent is true. Passing the parent still lets the
    // root's layout params be resolved against it.
    View root = inflater.inflate(R.layout.activity_ocr_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so breaking out of this labelled block leaves id
    // naming the first view not found. The checks run in this order: with both arrows absent, the
    // left one is reported.
    missingId: {
      id = R.id.button_leftarrow;
      ImageButton buttonLeftarrow = rootView.findViewById(id);
      if (buttonLeftarrow == null) {
        break missingId;
      }

      id = R.id.button_rightarrow;
      ImageButton buttonRightarrow = rootView.findViewById(id);
      if (buttonRightarrow == null) {
        break missingId;
      }

      id = R.id.buttonexport;
      RadioButton buttonexport = rootView.findViewById(id);
      if (buttonexport == null) {
        break missingId;
      }

      id = R.id.copy;
      RadioButton copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.editTextTextMultiLine;
      EditText editTextTextMultiLine = rootView.findViewById(id);
      if (editTextTextMultiLine == null) {
        break missingId;
      }

      id = R.id.newline;
      RadioButton newline = rootView.findViewById(id);
      if (newline == null) {
        break missingId;
      }

      id = R.id.preview_back_button;
      FrameLayout previewBackButton = rootView.findViewById(id);
      if (previewBackButton == null) {
        break missingId;
      }

      id = R.id.preview_titletextView;
      TextView previewTitletextView = rootView.findViewById(id);
      if (previewTitletextView == null) {
        break missingId;
      }

      id = R.id.re_scanBtn;
      RadioButton reScanBtn = rootView.findViewById(id);
      if (reScanBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView_ocrpreview;
      RecyclerView recyclerViewOcrpreview = rootView.findViewById(id);
      if (recyclerViewOcrpreview == null) {
        break missingId;
      }

      // Every view was confirmed non-null above. The root cast throws ClassCastException, not the
      // message below, if the layout's top element is not a LinearLayout.
      return new ActivityOcrPreviewBinding((LinearLayout) rootView, buttonLeftarrow,
          buttonRightarrow, buttonexport, copy, editTextTextMultiLine, newline, previewBackButton,
          previewTitletextView, reScanBtn, recyclerViewOcrpreview);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
