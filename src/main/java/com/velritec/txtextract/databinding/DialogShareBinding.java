/*
 * Wraps an inflated dialog_share layout in typed fields so callers reach its text actions, its
 * select row and its share rows without repeated lookups. Both inflate overloads inflate the
 * layout and then pass the root to bind. A caller may also hand bind a root it inflated itself.
 * bind looks up each child by id in a fixed order and builds the binding only when every lookup
 * succeeds. The root must be a LinearLayout because bind casts it to one.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allSelect;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView currentSelect;

  @NonNull
  public final LinearLayout select;

  @NonNull
  public final LinearLayout shareImg;

  @NonNull
  public final TextView shareImgTxt;

  @NonNull
  public final LinearLayout shareTxt;

  @NonNull
  public final LinearLayout shareWord;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView allSelect,
      @NonNull TextView cancel, @NonNull TextView currentSelect, @NonNull LinearLayout select,
      @NonNull LinearLayout shareImg, @NonNull TextView shareImgTxt,
      @NonNull LinearLayout shareTxt, @NonNull LinearLayout shareWord) {
    this.rootView = rootView;
    this.allSelect = allSelect;
    this.cancel = cancel;
    this.currentSelect = currentSelect;
    this.select = select;
    this.shareImg = shareImg;
    this.shareImgTxt = shareImgTxt;
    this.shareTxt = shareTxt;
    this.shareWord = shareWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // happens separately below, so a caller that sets attachToParent to true must also supply a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The lookup order sets which id is reported when several views are absent. If both cancel
      // and share_word are missing, the error names allSelect only if it is missing too, and
      // otherwise names cancel.
      id = R.id.allSelect;
      TextView allSelect = rootView.findViewById(id);
      if (allSelect == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.currentSelect;
      TextView currentSelect = rootView.findViewById(id);
      if (currentSelect == null) {
        break missingId;
      }

      id = R.id.select;
      LinearLayout select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      id = R.id.share_img;
      LinearLayout shareImg = rootView.findViewById(id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.share_img_txt;
      TextView shareImgTxt = rootView.findViewById(id);
      if (shareImgTxt == null) {
        break missingId;
      }

      id = R.id.share_txt;
      LinearLayout shareTxt = rootView.findViewById(id);
      if (shareTxt == null) {
        break missingId;
      }

      id = R.id.share_word;
      LinearLayout shareWord = rootView.findViewById(id);
      if (shareWord == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // every child was found.
      return new DialogShareBinding((LinearLayout) rootView, allSelect, cancel, currentSelect,
          select, shareImg, shareImgTxt, shareTxt, shareWord);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
