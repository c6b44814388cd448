/*
 * Binds the activity_doc_list_manage_activity layout to fifteen typed child views under a
 * LinearLayout root, including a TabLayout, a SmartRefreshLayout, a RecyclerView and an EditText.
 * inflate builds the tree and hands its root to bind, and bind may also be called on a tree built
 * elsewhere. bind checks the fifteen ids one after another and returns a binding only when each is
 * found. Otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.velritec.txtextract.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityDocListManageActivityBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. getRoot returns this rather than any child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout content;

  /**
   * A FrameLayout rather than a button type. bind casts each view to its layout element class, so
   * changing that element in the layout means changing this field type as well.
   */
  @NonNull
  public final FrameLayout delete;

  @NonNull
  public final FrameLayout edit;

  @NonNull
  public final TabLayout myTabLayout;

  @NonNull
  public final TextView num;

  @NonNull
  public final RecyclerView recycle;

  /**
   * SmartRefreshLayout comes from an outside library. The cast in bind requires the view with
   * R.id.refresh to be that class or a subclass.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView selectAll;

  /**
   * Left as a plain View because bind does not cast it.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView unselectAll;

  /**
   * Private, and bind is the only caller, passing arguments in exactly this order. A new view must
   * be added to the field list, this signature and that call together.
   */
  private ActivityDocListManageActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ConstraintLayout bottomBar, @NonNull TextView cancel,
      @NonNull LinearLayout content, @NonNull FrameLayout delete, @NonNull FrameLayout edit,
      @NonNull TabLayout myTabLayout, @NonNull TextView num, @NonNull RecyclerView recycle,
      @NonNull SmartRefreshLayout refresh, @NonNull EditText searchEdit,
      @NonNull TextView selectAll, @NonNull View statusBar, @NonNull TextView textView2,
      @NonNull TextView unselectAll) {
    this.rootView = rootView;
    this.back = back;
    this.bottomBar = bottomBar;
    this.cancel = cancel;
    this.content = content;
    this.delete = delete;
    this.edit = edit;
    this.myTabLayout = myTabLayout;
    this.num = num;
    this.recycle = recycle;
    this.refresh = refresh;
    this.searchEdit = searchEdit;
    this.selectAll = selectAll;
    this.statusBar = statusBar;
    this.textView2 = textView2;
    this.unselectAll = unselectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocListManageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: nothing is attached and the root's layout attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocListManageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than passed to inflate, which keeps the
    // inflated root as the return value. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_doc_list_manage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocListManageActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // If, say, cancel and content are found but delete is not, the break leaves id set to
    // R.id.delete, and the message below names that entry.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // Layout ids such as bottom_bar, search_edit, select_all and unselect_all are snake_case
      // while the fields are camelCase. Each lookup pairs one id with one field.
      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = (ConstraintLayout) rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = (LinearLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete;
      FrameLayout delete = (FrameLayout) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      FrameLayout edit = (FrameLayout) rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.myTabLayout;
      TabLayout myTabLayout = (TabLayout) rootView.findViewById(id);
      if (myTabLayout == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = (TextView) rootView.findViewById(id);
      if (num == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = (RecyclerView) rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = (SmartRefreshLayout) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = (EditText) rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.select_all;
      TextView selectAll = (TextView) rootView.findViewById(id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.unselect_all;
      TextView unselectAll = (TextView) rootView.findViewById(id);
      if (unselectAll == null) {
        break missingId;
      }

      // Reached only after all fifteen checks pass, so no argument here is null.
      return new ActivityDocListManageActivityBinding((LinearLayout) rootView, back, bottomBar,
          cancel, content, delete, edit, myTabLayout, num, recycle, refresh, searchEdit, selectAll,
          statusBar, textView2, unselectAll);
    }
    // getResourceName maps the integer id back to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
