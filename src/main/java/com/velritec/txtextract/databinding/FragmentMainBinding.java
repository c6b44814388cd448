/*
 * Binds the fragment_main layout to typed references for 37 required views plus the root, so
 * callers reach each view through a final field instead of repeated id lookups. Control enters
 * through either inflate overload, which builds the tree from R.layout.fragment_main and forwards
 * it to bind, or directly through bind with a tree inflated elsewhere. bind looks up each id
 * beneath the root in a fixed order, stops at the first one absent, and otherwise passes every
 * view to the private constructor. The resulting object holds no state beyond those references,
 * which are never reassigned after construction.
 */
package com.velritec.txtextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velritec.txtextract.R;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose LinearLayout return type narrows the View
   * declared by ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, so whatever widget class carries back_placeholder passes bind without a
   * cast failure.
   */
  @NonNull
  public final View backPlaceholder;

  @NonNull
  public final ConstraintLayout bottomMenu;

  @NonNull
  public final ConstraintLayout bottomNav;

  @NonNull
  public final ImageButton btnCamera;

  @NonNull
  public final ImageView btnVip;

  /**
   * Also a plain View, so any widget class under btn_vip_placeholder is accepted.
   */
  @NonNull
  public final View btnVipPlaceholder;

  @NonNull
  public final TextView checkOut;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final LinearLayout iconSort;

  @NonNull
  public final TextView iconSortTxt;

  @NonNull
  public final LinearLayout listSort;

  @NonNull
  public final TextView listSortTxt;

  /**
   * Found beneath rootView by R.id.main, so it is a distinct view from the root that getRoot
   * returns, not an alias for it.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayout merge;

  @NonNull
  public final LinearLayout mine;

  @NonNull
  public final LinearLayout move;

  @NonNull
  public final TextView nameSort;

  @NonNull
  public final FrameLayout newFolder;

  @NonNull
  public final LinearLayout nullTip;

  /**
   * Unlike nullTip, which must be a LinearLayout, null_tip2 must be an ImageView; bind checks the
   * class of each separately.
   */
  @NonNull
  public final ImageView nullTip2;

  @NonNull
  public final RecyclerView recycle;

  /**
   * From the AndroidX swiperefreshlayout library; the layout must declare this class or a subclass
   * under R.id.refresh.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final LinearLayout rename;

  @NonNull
  public final FrameLayout search;

  @NonNull
  public final FrameLayout searchBar;

  /**
   * Must be an EditText or subclass; a plain TextView under searchEdit would be found but fail the
   * cast in bind.
   */
  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchImg;

  @NonNull
  public final FrameLayout select;

  @NonNull
  public final ImageView selectImg;

  @NonNull
  public final FrameLayout sort;

  @NonNull
  public final ConstraintLayout sortBar;

  @NonNull
  public final ImageView sortImg;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView timeSort;

  @NonNull
  public final TextView title;

  /**
   * Takes 38 arguments whose order must match the call at the end of bind; ten of them are
   * LinearLayout and several others share a type, so swapping two same-typed arguments still
   * compiles but stores each view in the other's field.
   */
  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull View backPlaceholder, @NonNull ConstraintLayout bottomMenu,
      @NonNull ConstraintLayout bottomNav, @NonNull ImageButton btnCamera,
      @NonNull ImageView btnVip, @NonNull View btnVipPlaceholder, @NonNull TextView checkOut,
      @NonNull LinearLayout delete, @NonNull FrameLayout frameLayout4,
      @NonNull LinearLayout iconSort, @NonNull TextView iconSortTxt,
      @NonNull LinearLayout listSort, @NonNull TextView listSortTxt, @NonNull LinearLayout main,
      @NonNull LinearLayout merge, @NonNull LinearLayout mine, @NonNull LinearLayout move,
      @NonNull TextView nameSort, @NonNull FrameLayout newFolder, @NonNull LinearLayout nullTip,
      @NonNull ImageView nullTip2, @NonNull RecyclerView recycle, @NonNull SwipeRefreshLayout refresh,
      @NonNull LinearLayout rename, @NonNull FrameLayout search, @NonNull FrameLayout searchBar,
      @NonNull EditText searchEdit, @NonNull ImageView searchImg, @NonNull FrameLayout select,
      @NonNull ImageView selectImg, @NonNull FrameLayout sort, @NonNull ConstraintLayout sortBar,
      @NonNull ImageView sortImg, @NonNull TextView textView7, @NonNull TextView timeSort,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.backPlaceholder = backPlaceholder;
    this.bottomMenu = bottomMenu;
    this.bottomNav = bottomNav;
    this.btnCamera = btnCamera;
    this.btnVip = btnVip;
    this.btnVipPlaceholder = btnVipPlaceholder;
    this.checkOut = checkOut;
    this.delete = delete;
    this.frameLayout4 = frameLayout4;
    this.iconSort = iconSort;
    this.iconSortTxt = iconSortTxt;
    this.listSort = listSort;
    this.listSortTxt = listSortTxt;
    this.main = main;
    this.merge = merge;
    this.mine = mine;
    this.move = move;
    this.nameSort = nameSort;
    this.newFolder = newFolder;
    this.nullTip = nullTip;
    this.nullTip2 = nullTip2;
    this.recycle = recycle;
    this.refresh = refresh;
    this.rename = rename;
    this.search = search;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchImg = searchImg;
    this.select = select;
    this.selectImg = selectImg;
    this.sort = sort;
    this.sortBar = sortBar;
    this.sortImg = sortImg;
    this.textView7 = textView7;
    this.timeSort = timeSort;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root gets no layout params from a container
   * and is not attached anywhere.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than passed to inflate, so inflate
    // always returns the layout's own root, which bind requires; with attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Records the id of the most recent lookup so that, after a break out of the labeled block, it
    // names the view that was not found.
    int id;
    missingId: {
      // Each lookup searches below rootView; assigning the result to a typed local casts it, so a
      // view of the wrong class under a present id throws ClassCastException rather than the
      // missing-id error.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_placeholder;
      View backPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (backPlaceholder == null) {
        break missingId;
      }

      id = R.id.bottom_menu;
      ConstraintLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      ConstraintLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnCamera;
      // btnCamera must be an ImageButton; a plain ImageView under the same id would be found but
      // fail this cast.
      ImageButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_vip;
      ImageView btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.btn_vip_placeholder;
      View btnVipPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (btnVipPlaceholder == null) {
        break missingId;
      }

      id = R.id.check_out;
      TextView checkOut = ViewBindings.findChildViewById(rootView, id);
      if (checkOut == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.frameLayout4;
      FrameLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.iconSort;
      LinearLayout iconSort = ViewBindings.findChildViewById(rootView, id);
      if (iconSort == null) {
        break missingId;
      }

      id = R.id.iconSortTxt;
      TextView iconSortTxt = ViewBindings.findChildViewById(rootView, id);
      if (iconSortTxt == null) {
        break missingId;
      }

      id = R.id.listSort;
      LinearLayout listSort = ViewBindings.findChildViewById(rootView, id);
      if (listSort == null) {
        break missingId;
      }

      id = R.id.listSortTxt;
      TextView listSortTxt = ViewBindings.findChildViewById(rootView, id);
      if (listSortTxt == null) {
        break missingId;
      }

      // Only the first absent id in this sequence is reported: if both main and title were
      // missing, the message would name main, since title is checked later.
      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.merge;
      LinearLayout merge = ViewBindings.findChildViewById(rootView, id);
      if (merge == null) {
        break missingId;
      }

      id = R.id.mine;
      LinearLayout mine = ViewBindings.findChildViewById(rootView, id);
      if (mine == null) {
        break missingId;
      }

      id = R.id.move;
      LinearLayout move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.nameSort;
      TextView nameSort = ViewBindings.findChildViewById(rootView, id);
      if (nameSort == null) {
        break missingId;
      }

      id = R.id.new_folder;
      FrameLayout newFolder = ViewBindings.findChildViewById(rootView, id);
      if (newFolder == null) {
        break missingId;
      }

      id = R.id.null_tip;
      LinearLayout nullTip = ViewBindings.findChildViewById(rootView, id);
      if (nullTip == null) {
        break missingId;
      }

      id = R.id.null_tip2;
      ImageView nullTip2 = ViewBindings.findChildViewById(rootView, id);
      if (nullTip2 == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rename;
      LinearLayout rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.search;
      FrameLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_bar;
      FrameLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_img;
      ImageView searchImg = ViewBindings.findChildViewById(rootView, id);
      if (searchImg == null) {
        break missingId;
      }

      id = R.id.select;
      FrameLayout select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.select_img;
      ImageView selectImg = ViewBindings.findChildViewById(rootView, id);
      if (selectImg == null) {
        break missingId;
      }

      id = R.id.sort;
      FrameLayout sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sort_bar;
      ConstraintLayout sortBar = ViewBindings.findChildViewById(rootView, id);
      if (sortBar == null) {
        break missingId;
      }

      id = R.id.sort_img;
      ImageView sortImg = ViewBindings.findChildViewById(rootView, id);
      if (sortImg == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.timeSort;
      TextView timeSort = ViewBindings.findChildViewById(rootView, id);
      if (timeSort == null) {
        break missingId;
      }

      // Last of the 37 lookups; getting past it means every required view was found with its
      // expected class.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast of rootView assumes the layout's top element is a LinearLayout; any other root
      // class throws ClassCastException even after all child lookups succeed.
      return new FragmentMainBinding((LinearLayout) rootView, back, backPlaceholder, bottomMenu,
          bottomNav, btnCamera, btnVip, btnVipPlaceholder, checkOut, delete, frameLayout4, iconSort,
          iconSortTxt, listSort, listSortTxt, main, merge, mine, move, nameSort, newFolder, nullTip,
          nullTip2, recycle, refresh, rename, search, searchBar, searchEdit, searchImg, select,
          selectImg, sort, sortBar, sortImg, textView7, timeSort, title);
    }
    // getResourceName expands the int id into package:type/name text, so a layout without the
    // title view produces a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent view raises this same exception type; only the message text tells which id was
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
