/*
 * Holds typed references to the cancel, ok and title views of the dialog_add_folder layout, built
 * either by inflating that layout or by binding a view that already exists. bind looks up each
 * view by id in turn and fails fast if one is absent, so a returned object always has all three
 * fields set.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;

public final class DialogAddFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final EditText title;

  private DialogAddFolderBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel,
      @NonNull TextView ok, @NonNull EditText title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get its layout params, then adds the view itself. If
    // attachToParent is true and parent is null, this throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id set just before a failed lookup is the one reported. For example, a layout missing
    // R.id.ok exits with id holding R.id.ok.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new DialogAddFolderBinding((FrameLayout) rootView, cancel, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the resource name of the missing id rather than its raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
