/*
 * Declares the binding type for the fragment_search_article layout: the RecyclerView and
 * SmartRefreshLayout taken from the inflated views, plus two bindable slots for a SearchViewModel
 * and a FlagNumberFragment.ClickProxy. The static inflate and bind methods resolve that layout
 * through ViewDataBinding with the default DataBindingComponent. A subclass supplies what setVm
 * and setClick do.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.SearchViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.FlagNumberFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentSearchArticleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @Bindable
  protected SearchViewModel mVm;

  @Bindable
  protected FlagNumberFragment.ClickProxy mClick;

  /**
   * _localFieldCount is the number of observable fields the subclass may register. The two view
   * references are fixed for the binding's lifetime.
   */
  protected FragmentSearchArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerview, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Abstract so the subclass decides whether a new view model triggers any view work. getVm
   * returns whatever was last stored in mVm, possibly null.
   */
  public abstract void setVm(@Nullable SearchViewModel vm);

  @Nullable
  public SearchViewModel getVm() {
    return mVm;
  }

  /**
   * getClick returns the proxy last stored by the subclass's setter, or null if none was set.
   */
  public abstract void setClick(@Nullable FlagNumberFragment.ClickProxy click);

  @Nullable
  public FlagNumberFragment.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentSearchArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true, the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchArticleBinding>inflateInternal(inflater, R.layout.fragment_search_article, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated detached and is never attached to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchArticleBinding>inflateInternal(inflater, R.layout.fragment_search_article, null, false, component);
  }

  public static FragmentSearchArticleBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating a new one, again with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchArticleBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchArticleBinding)bind(component, view, R.layout.fragment_search_article);
  }
}
