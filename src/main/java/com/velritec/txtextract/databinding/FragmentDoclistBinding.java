/*
 * Gives the fragment_doclist layout typed access to its list, search, sort and toolbar views, plus
 * one bindable Integer, size, that drives layout expressions. The class is abstract. Inflation
 * goes through ViewDataBinding.inflateInternal and binding through ViewDataBinding's bind with
 * this layout id, which yield the concrete subclass that implements setSize and evaluates the
 * expressions. Each overload without a component fills in DataBindingUtil's default component and
 * delegates to the overload that takes one. Callers set size after inflating, and the views that
 * depend on it update on the next rebind.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velritec.txtextract.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Extends ViewDataBinding rather than ViewBinding, so field values come from the superclass's
 * binding map, not from per-id lookups in this class.
 */
public abstract class FragmentDoclistBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout folderAdd;

  @NonNull
  public final ImageView folderAddImg;

  @NonNull
  public final LinearLayout iconSort;

  @NonNull
  public final TextView iconSortTxt;

  @NonNull
  public final LinearLayout listSort;

  @NonNull
  public final TextView listSortTxt;

  @NonNull
  public final TextView nameSort;

  @NonNull
  public final FrameLayout noSearchFile;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final AppCompatEditText searchEdit;

  @NonNull
  public final FrameLayout searchNormal;

  @NonNull
  public final ImageView searchNormalImg;

  @NonNull
  public final RecyclerView searchRecycle;

  @NonNull
  public final LinearLayout searchView;

  @NonNull
  public final FrameLayout sort;

  @NonNull
  public final ImageView sortImg;

  @NonNull
  public final LinearLayout sortView;

  @NonNull
  public final FrameLayout tick;

  @NonNull
  public final ImageView tickImg;

  @NonNull
  public final TextView timeSort;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view;

  @NonNull
  public final ImageView vipSign;

  /**
   * Read by the concrete subclass when it evaluates layout expressions. It is null until setSize
   * is called.
   */
  @Bindable
  protected Integer mSize;

  protected FragmentDoclistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content, FrameLayout folderAdd, ImageView folderAddImg, LinearLayout iconSort,
      TextView iconSortTxt, LinearLayout listSort, TextView listSortTxt, TextView nameSort,
      FrameLayout noSearchFile, RecyclerView recycle, SmartRefreshLayout refresh,
      AppCompatEditText searchEdit, FrameLayout searchNormal, ImageView searchNormalImg,
      RecyclerView searchRecycle, LinearLayout searchView, FrameLayout sort, ImageView sortImg,
      LinearLayout sortView, FrameLayout tick, ImageView tickImg, TextView timeSort, TextView title,
      View view, ImageView vipSign) {
    // localFieldCount is the number of observable fields the layout watches. The subclass passes
    // 0, so no observable is registered through this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.folderAdd = folderAdd;
    this.folderAddImg = folderAddImg;
    this.iconSort = iconSort;
    this.iconSortTxt = iconSortTxt;
    this.listSort = listSort;
    this.listSortTxt = listSortTxt;
    this.nameSort = nameSort;
    this.noSearchFile = noSearchFile;
    this.recycle = recycle;
    this.refresh = refresh;
    this.searchEdit = searchEdit;
    this.searchNormal = searchNormal;
    this.searchNormalImg = searchNormalImg;
    this.searchRecycle = searchRecycle;
    this.searchView = searchView;
    this.sort = sort;
    this.sortImg = sortImg;
    this.sortView = sortView;
    this.tick = tick;
    this.tickImg = tickImg;
    this.timeSort = timeSort;
    this.title = title;
    this.view = view;
    this.vipSign = vipSign;
  }

  /**
   * Subclasses store the value and schedule a rebind. Per-id lookups are not repeated.
   */
  public abstract void setSize(@Nullable Integer size);

  @Nullable
  public Integer getSize() {
    // Returns null when size was never set or was set to null.
    return mSize;
  }

  @NonNull
  public static FragmentDoclistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless the app has installed
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDoclistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the ViewBinding classes here, attachToRoot is passed straight to the inflater, so
    // attaching happens during inflation.
    return ViewDataBinding.<FragmentDoclistBinding>inflateInternal(inflater, R.layout.fragment_doclist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDoclistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDoclistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false means the layout is inflated without parent layout params and stays
    // detached.
    return ViewDataBinding.<FragmentDoclistBinding>inflateInternal(inflater, R.layout.fragment_doclist, null, false, component);
  }

  @NonNull
  public static FragmentDoclistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDoclistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding created for fragment_doclist is this class's subclass.
    // The passed view must be the root of that layout.
    return (FragmentDoclistBinding)bind(component, view, R.layout.fragment_doclist);
  }
}
