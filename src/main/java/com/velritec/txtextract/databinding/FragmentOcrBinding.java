/*
 * Binds the fragment_ocr layout, whose LinearLayout root holds 21 required views, among them an
 * EditText, a ViewPager2, a MotionLayout and a NestedScrollView, each exposed as a non-null field.
 * inflate turns the layout resource into a view tree and passes it to bind, which searches below
 * the root for each id in a fixed order. bind calls the private constructor only when every lookup
 * succeeds, so fields are never null on a built instance. The first absent id instead becomes a
 * NullPointerException that names it.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.velritec.txtextract.R;

/** The binding class of layout fragment_ocr */
public final class FragmentOcrBinding implements ViewBinding {
  /**
   * Holds the root given to bind after its cast to LinearLayout; every field below is a descendant
   * found beneath it.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView back;

  @NonNull public final FrameLayout buttonexport;

  @NonNull public final FrameLayout copy;

  @NonNull public final EditText editText;

  /**
   * The view under R.id.frameLayout must be a ConstraintLayout, since bind assigns the lookup
   * straight to that type and any other type throws ClassCastException.
   */
  @NonNull public final ConstraintLayout frameLayout;

  @NonNull public final ViewPager2 imgPager;

  @NonNull public final ConstraintLayout imgs;

  @NonNull public final ImageView left;

  @NonNull public final MotionLayout motion;

  @NonNull public final TextView page;

  @NonNull public final FrameLayout reScanBtn;

  @NonNull public final ImageView right;

  @NonNull public final FrameLayout save;

  @NonNull public final NestedScrollView scroll;

  @NonNull public final FrameLayout seletcCopy;

  @NonNull public final TextView title;

  @NonNull public final FrameLayout toWord;

  @NonNull public final ImageView vipSign1;

  @NonNull public final ImageView vipSign2;

  @NonNull public final ImageView vipSign3;

  @NonNull public final ImageView vipSign4;

  /**
   * Private and unchecked: it relies on bind to pass 22 non-null views in exactly this parameter
   * order, with the root first.
   */
  private FragmentOcrBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout buttonexport, @NonNull FrameLayout copy, @NonNull EditText editText,
      @NonNull ConstraintLayout frameLayout, @NonNull ViewPager2 imgPager,
      @NonNull ConstraintLayout imgs, @NonNull ImageView left, @NonNull MotionLayout motion,
      @NonNull TextView page, @NonNull FrameLayout reScanBtn, @NonNull ImageView right,
      @NonNull FrameLayout save, @NonNull NestedScrollView scroll, @NonNull FrameLayout seletcCopy,
      @NonNull TextView title, @NonNull FrameLayout toWord, @NonNull ImageView vipSign1,
      @NonNull ImageView vipSign2, @NonNull ImageView vipSign3, @NonNull ImageView vipSign4) {
    this.rootView = rootView;
    this.back = back;
    this.buttonexport = buttonexport;
    this.copy = copy;
    this.editText = editText;
    this.frameLayout = frameLayout;
    this.imgPager = imgPager;
    this.imgs = imgs;
    this.left = left;
    this.motion = motion;
    this.page = page;
    this.reScanBtn = reScanBtn;
    this.right = right;
    this.save = save;
    this.scroll = scroll;
    this.seletcCopy = seletcCopy;
    this.title = title;
    this.toWord = toWord;
    this.vipSign1 = vipSign1;
    this.vipSign2 = vipSign2;
    this.vipSign3 = vipSign3;
    this.vipSign4 = vipSign4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, the view that contains all 21 bound children.
    return rootView;
  }

  @NonNull
  public static FragmentOcrBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root's layout_ attributes go unused and the caller must
    // add the returned view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root and not parent; attaching,
    // when asked for, happens through addView below.
    View root = inflater.inflate(R.layout.fragment_ocr, parent, false);
    // When attachToParent is true, parent must not be null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the view is already in parent, so a missing id throws with the root
    // still attached.
    return bind(root);
  }

  @NonNull
  public static FragmentOcrBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The id local tracks the current lookup, and the lookup stops at the first miss: with
    // buttonexport and save both absent, only buttonexport is reported, and save would be reported
    // on the next bind once buttonexport exists.
    missingId: {
      id = R.id.back;
      // In this layout back must be an ImageView, while FragmentMoveBinding looks up the same id
      // as a TextView; each binding checks only its own layout's type.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buttonexport;
      FrameLayout buttonexport = ViewBindings.findChildViewById(rootView, id);
      if (buttonexport == null) {
        break missingId;
      }

      id = R.id.copy;
      FrameLayout copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      ConstraintLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.img_pager;
      // The cast to ViewPager2 happens at this assignment, so a view of another type throws
      // ClassCastException before the null test is reached.
      ViewPager2 imgPager = ViewBindings.findChildViewById(rootView, id);
      if (imgPager == null) {
        break missingId;
      }

      id = R.id.imgs;
      ConstraintLayout imgs = ViewBindings.findChildViewById(rootView, id);
      if (imgs == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.motion;
      MotionLayout motion = ViewBindings.findChildViewById(rootView, id);
      if (motion == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.re_scanBtn;
      FrameLayout reScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (reScanBtn == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.save;
      FrameLayout save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.seletcCopy;
      FrameLayout seletcCopy = ViewBindings.findChildViewById(rootView, id);
      if (seletcCopy == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toWord;
      FrameLayout toWord = ViewBindings.findChildViewById(rootView, id);
      if (toWord == null) {
        break missingId;
      }

      id = R.id.vip_sign1;
      ImageView vipSign1 = ViewBindings.findChildViewById(rootView, id);
      if (vipSign1 == null) {
        break missingId;
      }

      id = R.id.vip_sign2;
      ImageView vipSign2 = ViewBindings.findChildViewById(rootView, id);
      if (vipSign2 == null) {
        break missingId;
      }

      id = R.id.vip_sign3;
      ImageView vipSign3 = ViewBindings.findChildViewById(rootView, id);
      if (vipSign3 == null) {
        break missingId;
      }

      id = R.id.vip_sign4;
      // This is the last lookup; passing it means all 21 views were found.
      ImageView vipSign4 = ViewBindings.findChildViewById(rootView, id);
      if (vipSign4 == null) {
        break missingId;
      }

      // The root cast is the only type check on rootView itself, and it throws ClassCastException
      // if the root is not a LinearLayout.
      return new FragmentOcrBinding((LinearLayout) rootView, back, buttonexport, copy, editText,
          frameLayout, imgPager, imgs, left, motion, page, reScanBtn, right, save, scroll,
          seletcCopy, title, toWord, vipSign1, vipSign2, vipSign3, vipSign4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break; the resource name of the failed id follows the prefix, so a missing
    // vip_sign4 ends the message with that entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
