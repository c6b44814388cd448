/*
 * Binds the activity_pic_list layout, whose ids PicListActivity looks up. The LinearLayout root
 * holds the delete button, the page counter, the RecyclerView, the status bar, two text views, an
 * inner LinearLayout, and left and right arrow ImageButtons. It also holds five included
 * sub-layouts for next, previous, crop and the two rotations. bind checks fourteen ids in a fixed
 * order, wraps each include in its own binding, and throws on the first id it cannot find. The
 * inflate overloads only build the view tree and pass it to bind.
 */
package com.priratra.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priratra.ocr.R;

public final class ActivityPicListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDelcurrent;

  /**
   * The next button is an include of the right-arrow layout, so its type is
   * ButtonRightArrowBinding. The previous button below uses the left-arrow layout. The field type
   * names the included layout, not the action.
   */
  @NonNull
  public final ButtonRightArrowBinding buttonGoNext;

  @NonNull
  public final ButtonLeftArrowBinding buttonGoPrev;

  @NonNull
  public final ButtonCropEditBinding buttonGocrop;

  /**
   * Unlike buttonLeftrotation, this arrow is a plain ImageButton in this layout, so it is stored
   * without a wrapping binding.
   */
  @NonNull
  public final ImageButton buttonLeftarrow;

  @NonNull
  public final ButtonLeftRotateBinding buttonLeftrotation;

  @NonNull
  public final ImageButton buttonRightarrow;

  @NonNull
  public final ButtonRightRotateBinding buttonRightrotation;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView pagetextView;

  @NonNull
  public final RecyclerView recyclerView1;

  /**
   * PicListActivity passes the view with this id to initStatusBar.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Private; bind is the only caller, after it has checked every argument.
   */
  private ActivityPicListBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDelcurrent,
      @NonNull ButtonRightArrowBinding buttonGoNext, @NonNull ButtonLeftArrowBinding buttonGoPrev,
      @NonNull ButtonCropEditBinding buttonGocrop, @NonNull ImageButton buttonLeftarrow,
      @NonNull ButtonLeftRotateBinding buttonLeftrotation, @NonNull ImageButton buttonRightarrow,
      @NonNull ButtonRightRotateBinding buttonRightrotation, @NonNull LinearLayout linearLayout,
      @NonNull TextView pagetextView, @NonNull RecyclerView recyclerView1,
      @NonNull View statusBar, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.buttonDelcurrent = buttonDelcurrent;
    this.buttonGoNext = buttonGoNext;
    this.buttonGoPrev = buttonGoPrev;
    this.buttonGocrop = buttonGocrop;
    this.buttonLeftarrow = buttonLeftarrow;
    this.buttonLeftrotation = buttonLeftrotation;
    this.buttonRightarrow = buttonRightarrow;
    this.buttonRightrotation = buttonRightrotation;
    this.linearLayout = linearLayout;
    this.pagetextView = pagetextView;
    this.recyclerView1 = recyclerView1;
    this.statusBar = statusBar;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer root given to bind, not the inner linearLayout field.
    return rootView;
  }

  @NonNull
  public static ActivityPicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and addView below does the attaching, so a caller passing true
    // must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_pic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each findViewById, so a break carries the failing id out of this
    // block. The first absent view in this sequence is the one reported.
    missingId: {
      id = R.id.button_delcurrent;
      Button buttonDelcurrent = rootView.findViewById(id);
      if (buttonDelcurrent == null) {
        break missingId;
      }

      id = R.id.button_go_next;
      View buttonGoNext = rootView.findViewById(id);
      if (buttonGoNext == null) {
        break missingId;
      }
      // An include's container is found first, then handed to its binding's bind, which casts that
      // root itself.
      ButtonRightArrowBinding binding_buttonGoNext = ButtonRightArrowBinding.bind(buttonGoNext);

      id = R.id.button_go_prev;
      View buttonGoPrev = rootView.findViewById(id);
      if (buttonGoPrev == null) {
        break missingId;
      }
      ButtonLeftArrowBinding binding_buttonGoPrev = ButtonLeftArrowBinding.bind(buttonGoPrev);

      id = R.id.button_gocrop;
      View buttonGocrop = rootView.findViewById(id);
      if (buttonGocrop == null) {
        break missingId;
      }
      ButtonCropEditBinding binding_buttonGocrop = ButtonCropEditBinding.bind(buttonGocrop);

      id = R.id.button_leftarrow;
      ImageButton buttonLeftarrow = rootView.findViewById(id);
      if (buttonLeftarrow == null) {
        break missingId;
      }

      id = R.id.button_leftrotation;
      View buttonLeftrotation = rootView.findViewById(id);
      if (buttonLeftrotation == null) {
        break missingId;
      }
      ButtonLeftRotateBinding binding_buttonLeftrotation = ButtonLeftRotateBinding.bind(buttonLeftrotation);

      id = R.id.button_rightarrow;
      ImageButton buttonRightarrow = rootView.findViewById(id);
      if (buttonRightarrow == null) {
        break missingId;
      }

      id = R.id.button_rightrotation;
      View buttonRightrotation = rootView.findViewById(id);
      if (buttonRightrotation == null) {
        break missingId;
      }
      ButtonRightRotateBinding binding_buttonRightrotation = ButtonRightRotateBinding.bind(buttonRightrotation);

      // An inner LinearLayout with its own id, separate from the root that getRoot returns.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pagetextView;
      TextView pagetextView = rootView.findViewById(id);
      if (pagetextView == null) {
        break missingId;
      }

      id = R.id.recyclerView1;
      RecyclerView recyclerView1 = rootView.findViewById(id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // All fourteen lookups succeeded. The root cast requires the layout's top element to be a
      // LinearLayout.
      return new ActivityPicListBinding((LinearLayout) rootView, buttonDelcurrent,
          binding_buttonGoNext, binding_buttonGoPrev, binding_buttonGocrop, buttonLeftarrow,
          binding_buttonLeftrotation, buttonRightarrow, binding_buttonRightrotation, linearLayout,
          pagetextView, recyclerView1, statusBar, textView1, textView2);
    }
    // Reached only by a break. getResourceName converts the numeric id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
