/*
 * Binds the activity_doc_trans layout to eight typed child views under a LinearLayout root: two
 * FrameLayouts, an EditText, three TextViews, a ViewPager2 and a plain status bar view. inflate
 * builds the tree and calls bind. bind resolves the eight ids in order and throws a
 * NullPointerException that names the first one it cannot find.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.velritec.txtextract.R;

public final class ActivityDocTransBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, and what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final FrameLayout export;

  @NonNull
  public final EditText filename;

  @NonNull
  public final TextView save;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tabNew;

  @NonNull
  public final TextView tabOld;

  /**
   * ViewPager2 from androidx. bind's cast requires the view with R.id.viewPager to be that class
   * or a subclass.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every argument has been found.
   */
  private ActivityDocTransBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout back,
      @NonNull FrameLayout export, @NonNull EditText filename, @NonNull TextView save,
      @NonNull View statusBar, @NonNull TextView tabNew, @NonNull TextView tabOld,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.export = export;
    this.filename = filename;
    this.save = save;
    this.statusBar = statusBar;
    this.tabNew = tabNew;
    this.tabOld = tabOld;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. The root is attached afterwards
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_doc_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocTransBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // id is assigned before each lookup, so after a break it names the absent view. For example,
    // it holds R.id.tab_new if back through statusBar were all found.
    missingId: {
      id = R.id.back;
      FrameLayout back = (FrameLayout) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.export;
      FrameLayout export = (FrameLayout) rootView.findViewById(id);
      if (export == null) {
        break missingId;
      }

      id = R.id.filename;
      EditText filename = (EditText) rootView.findViewById(id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = (TextView) rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.statusBar;
      // No cast, so the status bar view may be of any View class.
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tab_new;
      TextView tabNew = (TextView) rootView.findViewById(id);
      if (tabNew == null) {
        break missingId;
      }

      id = R.id.tab_old;
      TextView tabOld = (TextView) rootView.findViewById(id);
      if (tabOld == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityDocTransBinding((LinearLayout) rootView, back, export, filename, save,
          statusBar, tabNew, tabOld, viewPager);
    }
    // Reached only through a break. The resource name replaces the bare integer in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
