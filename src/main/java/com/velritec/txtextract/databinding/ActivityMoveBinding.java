/*
 * Binds eight views of one layout under a LinearLayout root, among them a RecyclerView, a
 * SmartRefreshLayout and a Toolbar. inflate loads the layout and delegates to bind, which finds
 * each view by ID in field order and either returns a full instance or throws for the first
 * missing one.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * back is a TextView in this layout, so the view under R.id.back must be a TextView or subclass
   * for bind to succeed.
   */
  @NonNull
  public final TextView back;

  @NonNull
  public final ImageView folderAdd;

  @NonNull
  public final TextView move;

  @NonNull
  public final RecyclerView recycle;

  /**
   * Typed as the SmartRefreshLayout from com.scwang; the view under R.id.refresh must be that
   * class or a subclass.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final ImageView sort;

  @NonNull
  public final View statusBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * back and move are both TextViews and folderAdd and sort both ImageViews, so a misordered call
   * would still compile; the call in bind must match this order.
   */
  private ActivityMoveBinding(@NonNull LinearLayout rootView, @NonNull TextView back,
      @NonNull ImageView folderAdd, @NonNull TextView move, @NonNull RecyclerView recycle,
      @NonNull SmartRefreshLayout refresh, @NonNull ImageView sort, @NonNull View statusBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.back = back;
    this.folderAdd = folderAdd;
    this.move = move;
    this.recycle = recycle;
    this.refresh = refresh;
    this.sort = sort;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root is left without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent, which bind relies on.
    View root = inflater.inflate(R.layout.activity_move, parent, false);
    // parent must be non-null here, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If recycle is missing, the first three lookups succeed, id is left at R.id.recycle, and the
    // exception names that entry while refresh and later views are never searched.
    missingId: {
      id = R.id.back;
      TextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.folder_add;
      ImageView folderAdd = rootView.findViewById(id);
      if (folderAdd == null) {
        break missingId;
      }

      id = R.id.move;
      TextView move = rootView.findViewById(id);
      if (move == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityMoveBinding((LinearLayout) rootView, back, folderAdd, move, recycle,
          refresh, sort, statusBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
