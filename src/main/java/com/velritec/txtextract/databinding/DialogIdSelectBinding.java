/*
 * Holds typed references to the views of the dialog_id_select layout: three selectable rows, each
 * with its own mark image, and a cancel control. inflate builds the layout, optionally adds it to
 * a parent, and passes the root to bind. bind looks up the seven children in field order and
 * builds the binding only if all are present. Otherwise it throws a NullPointerException that
 * names the first id not found.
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
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * Typed references to the views of dialog_id_select: three page-count rows, their marks and cancel.
 * The root must be a LinearLayout.
 */
public final class DialogIdSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout select1;

  @NonNull
  public final ImageView select1True;

  @NonNull
  public final LinearLayout select2;

  @NonNull
  public final ImageView select2True;

  @NonNull
  public final LinearLayout select3;

  @NonNull
  public final ImageView select3True;

  private DialogIdSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout select1, @NonNull ImageView select1True, @NonNull LinearLayout select2,
      @NonNull ImageView select2True, @NonNull LinearLayout select3, @NonNull ImageView select3True) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.select1 = select1;
    this.select1True = select1True;
    this.select2 = select2;
    this.select2True = select2True;
    this.select3 = select3;
    this.select3True = select3True;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIdSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added by hand when asked. This way bind gets
    // the layout's own root. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_id_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip the constructor call. id keeps the id that
    // failed, so only the first missing view, in field order, is reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The resource ids use underscores, as in select_1, while the fields drop them, as in
      // select1.
      id = R.id.select_1;
      LinearLayout select1 = ViewBindings.findChildViewById(rootView, id);
      if (select1 == null) {
        break missingId;
      }

      id = R.id.select_1_true;
      ImageView select1True = ViewBindings.findChildViewById(rootView, id);
      if (select1True == null) {
        break missingId;
      }

      id = R.id.select_2;
      LinearLayout select2 = ViewBindings.findChildViewById(rootView, id);
      if (select2 == null) {
        break missingId;
      }

      id = R.id.select_2_true;
      ImageView select2True = ViewBindings.findChildViewById(rootView, id);
      if (select2True == null) {
        break missingId;
      }

      id = R.id.select_3;
      LinearLayout select3 = ViewBindings.findChildViewById(rootView, id);
      if (select3 == null) {
        break missingId;
      }

      id = R.id.select_3_true;
      ImageView select3True = ViewBindings.findChildViewById(rootView, id);
      if (select3True == null) {
        break missingId;
      }

      // The root cast runs only once every child was found. A root that is not a LinearLayout
      // throws ClassCastException.
      return new DialogIdSelectBinding((LinearLayout) rootView, cancel, select1, select1True,
          select2, select2True, select3, select3True);
    }
    // getResourceName gives the full name of the failing id, such as
    // com.velritec.txtextract:id/select_2_true, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
