/*
 * Binds fourteen views of one layout under a LinearLayout root. inflate loads the layout and
 * passes the tree to bind, and bind resolves every view in field order and either returns a full
 * instance or throws on the first ID it cannot find. Fields are final, so each view stays bound
 * for the life of the instance.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class ActivityOcrPreViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonLeftarrow;

  @NonNull
  public final ImageButton buttonRightarrow;

  @NonNull
  public final FrameLayout buttonexport;

  @NonNull
  public final FrameLayout copy;

  /**
   * editTextTextMultiLine and filename are both AppCompatEditText; bind assigns their lookups to
   * that type, so the layout must use AppCompatEditText or a subclass under those IDs.
   */
  @NonNull
  public final AppCompatEditText editTextTextMultiLine;

  @NonNull
  public final AppCompatEditText filename;

  @NonNull
  public final FrameLayout newline;

  @NonNull
  public final FrameLayout previewBackButton;

  @NonNull
  public final FrameLayout reScanBtn;

  @NonNull
  public final RecyclerView recyclerViewOcrpreview;

  @NonNull
  public final TextView save;

  @NonNull
  public final View statusBar;

  /**
   * vipSign1 and vipSign2 each need their own ID; bind requires both, so a layout that drops
   * either one cannot be bound.
   */
  @NonNull
  public final ImageView vipSign1;

  @NonNull
  public final ImageView vipSign2;

  /**
   * Fourteen positional arguments include runs of one type, such as the two ImageButtons and the
   * five FrameLayouts, so a swapped pair still compiles; the call in bind must keep this exact
   * order.
   */
  private ActivityOcrPreViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonLeftarrow, @NonNull ImageButton buttonRightarrow,
      @NonNull FrameLayout buttonexport, @NonNull FrameLayout copy,
      @NonNull AppCompatEditText editTextTextMultiLine, @NonNull AppCompatEditText filename,
      @NonNull FrameLayout newline, @NonNull FrameLayout previewBackButton,
      @NonNull FrameLayout reScanBtn, @NonNull RecyclerView recyclerViewOcrpreview,
      @NonNull TextView save, @NonNull View statusBar, @NonNull ImageView vipSign1,
      @NonNull ImageView vipSign2) {
    this.rootView = rootView;
    this.buttonLeftarrow = buttonLeftarrow;
    this.buttonRightarrow = buttonRightarrow;
    this.buttonexport = buttonexport;
    this.copy = copy;
    this.editTextTextMultiLine = editTextTextMultiLine;
    this.filename = filename;
    this.newline = newline;
    this.previewBackButton = previewBackButton;
    this.reScanBtn = reScanBtn;
    this.recyclerViewOcrpreview = recyclerViewOcrpreview;
    this.save = save;
    this.statusBar = statusBar;
    this.vipSign1 = vipSign1;
    this.vipSign2 = vipSign2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrPreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrPreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root, which bind needs; a non-null parent still
    // supplies that root's layout params.
    View root = inflater.inflate(R.layout.activity_ocr_pre_view, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants; a view under a listed ID but of an
   * unrelated class throws ClassCastException at its typed local instead of being reported as
   * missing.
   */
  @NonNull
  public static ActivityOcrPreViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If only save is missing, ten lookups succeed, the eleventh leaves id at R.id.save and jumps
    // to the throw, and statusBar, vipSign1 and vipSign2 are never searched.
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
      FrameLayout buttonexport = rootView.findViewById(id);
      if (buttonexport == null) {
        break missingId;
      }

      id = R.id.copy;
      FrameLayout copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.editTextTextMultiLine;
      AppCompatEditText editTextTextMultiLine = rootView.findViewById(id);
      if (editTextTextMultiLine == null) {
        break missingId;
      }

      id = R.id.filename;
      AppCompatEditText filename = rootView.findViewById(id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.newline;
      FrameLayout newline = rootView.findViewById(id);
      if (newline == null) {
        break missingId;
      }

      id = R.id.preview_back_button;
      FrameLayout previewBackButton = rootView.findViewById(id);
      if (previewBackButton == null) {
        break missingId;
      }

      id = R.id.re_scanBtn;
      FrameLayout reScanBtn = rootView.findViewById(id);
      if (reScanBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView_ocrpreview;
      RecyclerView recyclerViewOcrpreview = rootView.findViewById(id);
      if (recyclerViewOcrpreview == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.vip_sign1;
      ImageView vipSign1 = rootView.findViewById(id);
      if (vipSign1 == null) {
        break missingId;
      }

      id = R.id.vip_sign2;
      ImageView vipSign2 = rootView.findViewById(id);
      if (vipSign2 == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; otherwise this cast throws ClassCastException
      // after all fourteen lookups have passed.
      return new ActivityOcrPreViewBinding((LinearLayout) rootView, buttonLeftarrow, buttonRightarrow,
          buttonexport, copy, editTextTextMultiLine, filename, newline, previewBackButton,
          reScanBtn, recyclerViewOcrpreview, save, statusBar, vipSign1, vipSign2);
    }
    // getResourceName turns the ID into a package:id/entry name, and throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
