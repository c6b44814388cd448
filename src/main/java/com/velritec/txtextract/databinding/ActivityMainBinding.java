/*
 * Binds the views of activity_main by id and fails on the first one that is missing. inflate
 * builds the layout and passes its root to bind. bind looks up the navigation host and the status
 * bar, then returns a binding holding them.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

/**
 * Typed references to the views of activity_main: the status bar strip and the navigation host. The
 * root must be a LinearLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView mainFragmentHost;

  @NonNull
  public final View statusBar;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView mainFragmentHost, @NonNull View statusBar) {
    this.rootView = rootView;
    this.mainFragmentHost = mainFragmentHost;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the root itself is returned. Attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Only the first missing id in field order is reported.
    int id;
    // A labelled block: any lookup that fails breaks out to the error code below, and success
    // returns from inside the block.
    missingId: {
      id = R.id.main_fragment_host;
      FragmentContainerView mainFragmentHost = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentHost == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, mainFragmentHost, statusBar);
    }
    // Turns the numeric id into its resource name for the message, for example the entry name of
    // statusBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
