/*
 * Holds typed references to the views of the picture-list fragment layout so that callers can use
 * them without looking each one up again. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds fourteen required views below the root, wraps the included
 * singlePicture layout in its own binding, and passes everything to the private constructor. Once
 * built, every field is final and non-null, and getRoot returns the top LinearLayout for display.
 * If any required view is absent, bind throws instead of returning a partial binding.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;
import com.velritec.txtextract.ui.widget.RippleAnimationView;

public final class FragmentPictureListBinding implements ViewBinding {
  /**
   * Top of the inflated tree. It is private and reached only through getRoot, which fixes the root
   * type as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout add;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout crop;

  @NonNull
  public final TextView export;

  @NonNull
  public final RecyclerView pictureList;

  @NonNull
  public final RippleAnimationView rippleView;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final RelativeLayout selectBar;

  @NonNull
  public final TextView selectedSum;

  /**
   * A binding for the included layout rather than a raw view, so that layout's own children are
   * reached through this object.
   */
  @NonNull
  public final ItemPictureLoadingBinding singlePicture;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final RelativeLayout unselectBar;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it.
   */
  private FragmentPictureListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout add,
      @NonNull ImageView back, @NonNull LinearLayout bottomBar, @NonNull TextView cancel,
      @NonNull LinearLayout crop, @NonNull TextView export, @NonNull RecyclerView pictureList,
      @NonNull RippleAnimationView rippleView, @NonNull TextView selectAll,
      @NonNull RelativeLayout selectBar, @NonNull TextView selectedSum,
      @NonNull ItemPictureLoadingBinding singlePicture, @NonNull FrameLayout topBar,
      @NonNull RelativeLayout unselectBar) {
    this.rootView = rootView;
    this.add = add;
    this.back = back;
    this.bottomBar = bottomBar;
    this.cancel = cancel;
    this.crop = crop;
    this.export = export;
    this.pictureList = pictureList;
    this.rippleView = rippleView;
    this.selectAll = selectAll;
    this.selectBar = selectBar;
    this.selectedSum = selectedSum;
    this.singlePicture = singlePicture;
    this.topBar = topBar;
    this.unselectBar = unselectBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout parameters for the root from a container; the
    // three-argument overload supplies a parent for that.
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so bind receives the layout's own
   * root, while a given parent still provides layout parameters. When attachToParent is true the
   * root is then added by hand, which requires a non-null parent.
   */
  @NonNull
  public static FragmentPictureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_picture_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: every lookup first stores its ID in id, so a break leaves id naming exactly
    // the view that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.add;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing matches.
      LinearLayout add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Example: if add and back are found but this view is absent, the break runs with id equal
      // to R.id.bottomBar, and the later views are never searched.
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.crop;
      LinearLayout crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.export;
      TextView export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.pictureList;
      RecyclerView pictureList = ViewBindings.findChildViewById(rootView, id);
      if (pictureList == null) {
        break missingId;
      }

      id = R.id.rippleView;
      RippleAnimationView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.selectAll;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.selectBar;
      RelativeLayout selectBar = ViewBindings.findChildViewById(rootView, id);
      if (selectBar == null) {
        break missingId;
      }

      id = R.id.selectedSum;
      TextView selectedSum = ViewBindings.findChildViewById(rootView, id);
      if (selectedSum == null) {
        break missingId;
      }

      id = R.id.singlePicture;
      // The included layout is fetched as a plain View because only its root is needed here; its
      // children are resolved by the nested bind on the next step.
      View singlePicture = ViewBindings.findChildViewById(rootView, id);
      if (singlePicture == null) {
        break missingId;
      }
      // Anything ItemPictureLoadingBinding.bind throws is not caught here, so it leaves this
      // method directly.
      ItemPictureLoadingBinding binding_singlePicture = ItemPictureLoadingBinding.bind(singlePicture);

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.unselectBar;
      RelativeLayout unselectBar = ViewBindings.findChildViewById(rootView, id);
      if (unselectBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with
      // ClassCastException.
      return new FragmentPictureListBinding((LinearLayout) rootView, add, back, bottomBar, cancel,
          crop, export, pictureList, rippleView, selectAll, selectBar, selectedSum,
          binding_singlePicture, topBar, unselectBar);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry, for example one ending in id/crop when the crop view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
