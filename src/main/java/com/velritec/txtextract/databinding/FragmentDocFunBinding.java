/*
 * Wraps the fragment_doc_fun layout in typed fields: its cancel and start texts, a tip text, an
 * image, and a do-not-tip row with its selection image. inflate inflates the layout and hands it
 * to bind. bind resolves each child by id and throws naming the first one that is absent. Unlike
 * the other fields, content is not looked up, because bind takes it to be the root itself.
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
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class FragmentDocFunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Holds the same object as rootView, so content and getRoot return one and the same view.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout doNotTip;

  @NonNull
  public final ImageView doNotTipSelect;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView tip1;

  private FragmentDocFunBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout content, @NonNull LinearLayout doNotTip,
      @NonNull ImageView doNotTipSelect, @NonNull ImageView image, @NonNull TextView start,
      @NonNull TextView tip1) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.doNotTip = doNotTip;
    this.doNotTipSelect = doNotTipSelect;
    this.image = image;
    this.start = start;
    this.tip1 = tip1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocFunBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocFunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below. A caller passing true for attachToParent must also pass
    // a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_doc_fun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocFunBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      // content needs no id lookup and cannot trigger the missing-view path. id still holds the
      // cancel id at this point, but no break follows before the next assignment. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.do_not_tip;
      LinearLayout doNotTip = rootView.findViewById(id);
      if (doNotTip == null) {
        break missingId;
      }

      id = R.id.do_not_tip_select;
      ImageView doNotTipSelect = rootView.findViewById(id);
      if (doNotTipSelect == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = rootView.findViewById(id);
      if (tip1 == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as content.
      return new FragmentDocFunBinding((LinearLayout) rootView, cancel, content, doNotTip,
          doNotTipSelect, image, start, tip1);
    }
    // getResourceName gives the failing view's resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
