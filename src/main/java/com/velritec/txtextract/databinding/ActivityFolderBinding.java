/*
 * Binds the activity_folder layout to twenty-eight typed child views under a LinearLayout root.
 * These include FrameLayout and LinearLayout containers, TextViews, ImageViews, an
 * AppCompatEditText, a RecyclerView, a SmartRefreshLayout and an appcompat Toolbar. inflate builds
 * the tree from the layout resource and passes the root to bind, which can also take a tree built
 * elsewhere. bind looks up the twenty-eight ids in a fixed order and returns a binding only if all
 * are present; otherwise it throws a NullPointerException naming the first one missing. The fields
 * are final and set once by the private constructor, so the binding holds the same view objects
 * for its whole life.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velritec.txtextract.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityFolderBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, so a root of another class fails with
   * ClassCastException before any lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout back;

  /**
   * A FrameLayout here. The cast in bind requires the view with R.id.content to be a FrameLayout
   * or subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final LinearLayout editMenu;

  /**
   * iconSort and iconSortTxt, like listSort and listSortTxt, are looked up independently. bind
   * does not check that one sits inside the other.
   */
  @NonNull
  public final LinearLayout iconSort;

  @NonNull
  public final TextView iconSortTxt;

  @NonNull
  public final LinearLayout listSort;

  @NonNull
  public final TextView listSortTxt;

  @NonNull
  public final LinearLayout move;

  @NonNull
  public final TextView nameSort;

  @NonNull
  public final ImageView noFile;

  @NonNull
  public final ImageView noSearchFile;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final LinearLayout rename;

  /**
   * Typed as AppCompatEditText, so the view with R.id.search must be that class or a subclass for
   * bind's cast to succeed.
   */
  @NonNull
  public final AppCompatEditText search;

  @NonNull
  public final FrameLayout searchNormal;

  @NonNull
  public final ImageView searchNormalImg;

  @NonNull
  public final LinearLayout searchView;

  @NonNull
  public final FrameLayout sort;

  @NonNull
  public final ImageView sortImg;

  @NonNull
  public final LinearLayout sortView;

  /**
   * Plain View, which bind takes without a cast.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final FrameLayout tick;

  @NonNull
  public final ImageView tickImg;

  @NonNull
  public final TextView timeSort;

  @NonNull
  public final TextView title;

  /**
   * The androidx.appcompat Toolbar, not android.widget.Toolbar. bind's cast fails if the layout
   * element is the latter.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root plus twenty-eight views in the order bind passes them. Adding a view means
   * updating the field, this parameter list, the assignments and the call in bind together.
   */
  private ActivityFolderBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout back,
      @NonNull FrameLayout content, @NonNull LinearLayout delete, @NonNull LinearLayout editMenu,
      @NonNull LinearLayout iconSort, @NonNull TextView iconSortTxt,
      @NonNull LinearLayout listSort, @NonNull TextView listSortTxt, @NonNull LinearLayout move,
      @NonNull TextView nameSort, @NonNull ImageView noFile, @NonNull ImageView noSearchFile,
      @NonNull RecyclerView recycle, @NonNull SmartRefreshLayout refresh,
      @NonNull LinearLayout rename, @NonNull AppCompatEditText search,
      @NonNull FrameLayout searchNormal, @NonNull ImageView searchNormalImg,
      @NonNull LinearLayout searchView, @NonNull FrameLayout sort, @NonNull ImageView sortImg,
      @NonNull LinearLayout sortView, @NonNull View statusBar, @NonNull FrameLayout tick,
      @NonNull ImageView tickImg, @NonNull TextView timeSort, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.back = back;
    this.content = content;
    this.delete = delete;
    this.editMenu = editMenu;
    this.iconSort = iconSort;
    this.iconSortTxt = iconSortTxt;
    this.listSort = listSort;
    this.listSortTxt = listSortTxt;
    this.move = move;
    this.nameSort = nameSort;
    this.noFile = noFile;
    this.noSearchFile = noSearchFile;
    this.recycle = recycle;
    this.refresh = refresh;
    this.rename = rename;
    this.search = search;
    this.searchNormal = searchNormal;
    this.searchNormalImg = searchNormalImg;
    this.searchView = searchView;
    this.sort = sort;
    this.sortImg = sortImg;
    this.sortView = sortView;
    this.statusBar = statusBar;
    this.tick = tick;
    this.tickImg = tickImg;
    this.timeSort = timeSort;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so inflate returns the root itself rather than the
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each step sets id before searching. If every view through search_normal exists but
    // search_normal_img is missing, the break fires with id equal to R.id.search_normal_img, and
    // the exception names that entry.
    missingId: {
      id = R.id.back;
      FrameLayout back = (FrameLayout) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = (FrameLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = (LinearLayout) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit_menu;
      LinearLayout editMenu = (LinearLayout) rootView.findViewById(id);
      if (editMenu == null) {
        break missingId;
      }

      id = R.id.iconSort;
      LinearLayout iconSort = (LinearLayout) rootView.findViewById(id);
      if (iconSort == null) {
        break missingId;
      }

      id = R.id.iconSortTxt;
      TextView iconSortTxt = (TextView) rootView.findViewById(id);
      if (iconSortTxt == null) {
        break missingId;
      }

      id = R.id.listSort;
      LinearLayout listSort = (LinearLayout) rootView.findViewById(id);
      if (listSort == null) {
        break missingId;
      }

      id = R.id.listSortTxt;
      TextView listSortTxt = (TextView) rootView.findViewById(id);
      if (listSortTxt == null) {
        break missingId;
      }

      id = R.id.move;
      LinearLayout move = (LinearLayout) rootView.findViewById(id);
      if (move == null) {
        break missingId;
      }

      id = R.id.nameSort;
      TextView nameSort = (TextView) rootView.findViewById(id);
      if (nameSort == null) {
        break missingId;
      }

      // Ids here mix snake_case (no_file, no_search_file, edit_menu, search_normal, sort_img,
      // tick_img) with camelCase (iconSort, nameSort, searchView, sortView). The field names are
      // camelCase in both cases.
      id = R.id.no_file;
      ImageView noFile = (ImageView) rootView.findViewById(id);
      if (noFile == null) {
        break missingId;
      }

      id = R.id.no_search_file;
      ImageView noSearchFile = (ImageView) rootView.findViewById(id);
      if (noSearchFile == null) {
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

      id = R.id.rename;
      LinearLayout rename = (LinearLayout) rootView.findViewById(id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatEditText search = (AppCompatEditText) rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_normal;
      FrameLayout searchNormal = (FrameLayout) rootView.findViewById(id);
      if (searchNormal == null) {
        break missingId;
      }

      id = R.id.search_normal_img;
      ImageView searchNormalImg = (ImageView) rootView.findViewById(id);
      if (searchNormalImg == null) {
        break missingId;
      }

      id = R.id.searchView;
      LinearLayout searchView = (LinearLayout) rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.sort;
      FrameLayout sort = (FrameLayout) rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sort_img;
      ImageView sortImg = (ImageView) rootView.findViewById(id);
      if (sortImg == null) {
        break missingId;
      }

      id = R.id.sortView;
      LinearLayout sortView = (LinearLayout) rootView.findViewById(id);
      if (sortView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tick;
      FrameLayout tick = (FrameLayout) rootView.findViewById(id);
      if (tick == null) {
        break missingId;
      }

      id = R.id.tick_img;
      ImageView tickImg = (ImageView) rootView.findViewById(id);
      if (tickImg == null) {
        break missingId;
      }

      id = R.id.timeSort;
      TextView timeSort = (TextView) rootView.findViewById(id);
      if (timeSort == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups found a view. Argument order must match the
      // constructor exactly: several arguments share a type, so a swap would still compile but
      // bind the wrong views.
      return new ActivityFolderBinding((LinearLayout) rootView, back, content, delete, editMenu,
          iconSort, iconSortTxt, listSort, listSortTxt, move, nameSort, noFile, noSearchFile,
          recycle, refresh, rename, search, searchNormal, searchNormalImg, searchView, sort,
          sortImg, sortView, statusBar, tick, tickImg, timeSort, title, toolbar);
    }
    // Reached only through a break. getResourceName turns the integer id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view is reported here at bind time, not later as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
