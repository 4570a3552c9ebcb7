/*
 * Declares the typed binding for the search function layout: final references to its seven views,
 * the bindable view model and click proxy, and static factories that inflate or bind that layout.
 * Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.appstore_fragment_search_function. The data binding library returns the subclass
 * registered for that layout, which is then cast to this type. Concrete setters for vm and click
 * are left to that subclass, while the getters here read the protected fields directly.
 */
package com.dranolia.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.mpsui.titlebar.TopBarLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.dranolia.appstore.R;
import com.dranolia.appstore.SearchFunctionFragment;
import com.dranolia.appstore.state.SearchAppViewModel;

public abstract class AppstoreFragmentSearchFunctionBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout flexHistoryRecord;

  @NonNull
  public final FlexboxLayout flexHotSearch;

  @NonNull
  public final ImageView ivSearchDelete;

  @NonNull
  public final LinearLayout llSearchLayout;

  @NonNull
  public final TopBarLayout qmuiTopbarLayout;

  @NonNull
  public final RelativeLayout rlHistorySearchRecord;

  @NonNull
  public final RecyclerView rvSearchRecord;

  @Bindable
  protected SearchAppViewModel mVm;

  @Bindable
  protected SearchFunctionFragment.ClickProxy mClick;

  protected AppstoreFragmentSearchFunctionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FlexboxLayout flexHistoryRecord, FlexboxLayout flexHotSearch,
      ImageView ivSearchDelete, LinearLayout llSearchLayout, TopBarLayout qmuiTopbarLayout,
      RelativeLayout rlHistorySearchRecord, RecyclerView rvSearchRecord) {
    // The local field count tells the base class how many observables to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.flexHistoryRecord = flexHistoryRecord;
    this.flexHotSearch = flexHotSearch;
    this.ivSearchDelete = ivSearchDelete;
    this.llSearchLayout = llSearchLayout;
    this.qmuiTopbarLayout = qmuiTopbarLayout;
    this.rlHistorySearchRecord = rlHistorySearchRecord;
    this.rvSearchRecord = rvSearchRecord;
  }

  public abstract void setVm(@Nullable SearchAppViewModel vm);

  @Nullable
  public SearchAppViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable SearchFunctionFragment.ClickProxy click);

  @Nullable
  public SearchFunctionFragment.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static AppstoreFragmentSearchFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default component held by DataBindingUtil, which is null
    // unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppstoreFragmentSearchFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppstoreFragmentSearchFunctionBinding>inflateInternal(inflater, R.layout.appstore_fragment_search_function, root, attachToRoot, component);
  }

  @NonNull
  public static AppstoreFragmentSearchFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container and the view is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppstoreFragmentSearchFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppstoreFragmentSearchFunctionBinding>inflateInternal(inflater, R.layout.appstore_fragment_search_function, null, false, component);
  }

  public static AppstoreFragmentSearchFunctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppstoreFragmentSearchFunctionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library pick the matching binding subclass for the view, and the
    // result is cast to this type.
    return (AppstoreFragmentSearchFunctionBinding)bind(component, view, R.layout.appstore_fragment_search_function);
  }
}
