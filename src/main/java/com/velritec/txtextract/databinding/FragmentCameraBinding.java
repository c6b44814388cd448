/*
 * Binds the views of the fragment_camera layout to typed fields so callers reach them without
 * their own lookups. Control runs from either inflate overload into bind. Bind looks up
 * twenty-five ids under the root in a fixed order and passes them, with the root cast to
 * LinearLayout, to the private constructor. A binding therefore exists only when every id was
 * found with the expected class; otherwise bind throws, naming the first id that was missing. The
 * fields are final and set once, so one binding stays tied to one view tree.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * Instances come only from bind, because the constructor is private; holding one means each public
 * field below refers to a view that was found.
 */
public final class FragmentCameraBinding implements ViewBinding {
  /**
   * The root passed to bind, already cast to LinearLayout; kept private and exposed through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bankNum;

  @NonNull
  public final TextView batch;

  @NonNull
  public final ImageView capture;

  /**
   * Held as plain View, like greyLine, view4 and view5, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final ImageView flash;

  @NonNull
  public final View greyLine;

  @NonNull
  public final ImageView idCardBack;

  @NonNull
  public final ImageView idCardFront;

  @NonNull
  public final ConstraintLayout idScanBorder;

  @NonNull
  public final FrameLayout idScanPage;

  @NonNull
  public final TextView idTip;

  @NonNull
  public final TextView imgNumTip;

  @NonNull
  public final TextView imgSize;

  @NonNull
  public final ImageView imgs;

  @NonNull
  public final LinearLayout oneMore;

  @NonNull
  public final RecyclerView paperScanRecycler;

  /**
   * Only the reference is stored; nothing in this class attaches a camera or use case to the
   * preview.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView quit;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView simple;

  @NonNull
  public final FragmentContainerView tipView;

  @NonNull
  public final RecyclerView typeRecycler;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Copies each argument into its field in order. Many parameters share a type, ImageView above
   * all, so swapping two arguments at the call in bind would still compile but wire the wrong
   * views to the fields.
   */
  private FragmentCameraBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bankNum, @NonNull TextView batch, @NonNull ImageView capture,
      @NonNull View dot, @NonNull ImageView flash, @NonNull View greyLine,
      @NonNull ImageView idCardBack, @NonNull ImageView idCardFront,
      @NonNull ConstraintLayout idScanBorder, @NonNull FrameLayout idScanPage,
      @NonNull TextView idTip, @NonNull TextView imgNumTip, @NonNull TextView imgSize,
      @NonNull ImageView imgs, @NonNull LinearLayout oneMore,
      @NonNull RecyclerView paperScanRecycler, @NonNull PreviewView previewView,
      @NonNull ImageView quit, @NonNull ImageView select, @NonNull TextView simple,
      @NonNull FragmentContainerView tipView, @NonNull RecyclerView typeRecycler,
      @NonNull View view4, @NonNull View view5) {
    this.rootView = rootView;
    this.back = back;
    this.bankNum = bankNum;
    this.batch = batch;
    this.capture = capture;
    this.dot = dot;
    this.flash = flash;
    this.greyLine = greyLine;
    this.idCardBack = idCardBack;
    this.idCardFront = idCardFront;
    this.idScanBorder = idScanBorder;
    this.idScanPage = idScanPage;
    this.idTip = idTip;
    this.imgNumTip = imgNumTip;
    this.imgSize = imgSize;
    this.imgs = imgs;
    this.oneMore = oneMore;
    this.paperScanRecycler = paperScanRecycler;
    this.previewView = previewView;
    this.quit = quit;
    this.select = select;
    this.simple = simple;
    this.tipView = tipView;
    this.typeRecycler = typeRecycler;
    this.view4 = view4;
    this.view5 = view5;
  }

  /**
   * Narrows ViewBinding's return type to LinearLayout, so callers get the layout's root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the root's XML layout
   * parameters are not resolved against any parent.
   */
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the inflater returns the layout's own root rather than
    // the parent; the parent, when given, only supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    // Attaching adds the root as the parent's last child; a true flag with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed; only a run where all lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the views inside rootView; assigning its result to ImageView
      // throws ClassCastException if the view with this id has another class.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Example: if back is found but bank_num is not, id holds R.id.bank_num when the break runs,
      // so the error names bank_num.
      id = R.id.bank_num;
      ImageView bankNum = ViewBindings.findChildViewById(rootView, id);
      if (bankNum == null) {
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

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.flash;
      ImageView flash = ViewBindings.findChildViewById(rootView, id);
      if (flash == null) {
        break missingId;
      }

      id = R.id.grey_line;
      View greyLine = ViewBindings.findChildViewById(rootView, id);
      if (greyLine == null) {
        break missingId;
      }

      id = R.id.id_card_back;
      ImageView idCardBack = ViewBindings.findChildViewById(rootView, id);
      if (idCardBack == null) {
        break missingId;
      }

      id = R.id.id_card_front;
      ImageView idCardFront = ViewBindings.findChildViewById(rootView, id);
      if (idCardFront == null) {
        break missingId;
      }

      id = R.id.id_scan_border;
      ConstraintLayout idScanBorder = ViewBindings.findChildViewById(rootView, id);
      if (idScanBorder == null) {
        break missingId;
      }

      id = R.id.id_scan_page;
      FrameLayout idScanPage = ViewBindings.findChildViewById(rootView, id);
      if (idScanPage == null) {
        break missingId;
      }

      id = R.id.id_tip;
      TextView idTip = ViewBindings.findChildViewById(rootView, id);
      if (idTip == null) {
        break missingId;
      }

      id = R.id.img_num_tip;
      TextView imgNumTip = ViewBindings.findChildViewById(rootView, id);
      if (imgNumTip == null) {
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

      id = R.id.paper_scan_recycler;
      RecyclerView paperScanRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paperScanRecycler == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.quit;
      ImageView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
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

      id = R.id.tipView;
      FragmentContainerView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.type_recycler;
      RecyclerView typeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (typeRecycler == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The last lookup; a missing view5 is reported only after all twenty-four earlier ids were
      // found.
      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The cast runs after every lookup, so a root that is not a LinearLayout fails with
      // ClassCastException only once all children were found.
      return new FragmentCameraBinding((LinearLayout) rootView, back, bankNum, batch, capture, dot,
          flash, greyLine, idCardBack, idCardFront, idScanBorder, idScanPage, idTip, imgNumTip,
          imgSize, imgs, oneMore, paperScanRecycler, previewView, quit, select, simple, tipView,
          typeRecycler, view4, view5);
    }
    // The label and this local are both named missingId; labels live in their own namespace, so
    // they do not clash. getResourceName gives the full name in package:type/entry form, ending in
    // id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
