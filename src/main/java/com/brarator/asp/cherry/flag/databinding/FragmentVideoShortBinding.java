/*
 * Typed view holder for fragment_video_short. It exposes a NestedScrollView, two RecyclerViews
 * named left and right, and a SmartRefreshLayout, plus one bindable ShortVideoViewModel. Every
 * inflate and bind overload ends in ViewDataBinding with R.layout.fragment_video_short. Overloads
 * without a component argument pass DataBindingUtil's default. The subclass implements setVm, and
 * getVm returns the last value stored in mVm.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.ShortVideoViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentVideoShortBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView nScrollview;

  @NonNull
  public final RecyclerView recyclerViewLeft;

  @NonNull
  public final RecyclerView recyclerViewRight;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Null until setVm stores a view model.
   */
  @Bindable
  protected ShortVideoViewModel mVm;

  /**
   * The four views are stored exactly as the subclass passes them after locating them in _root.
   */
  protected FragmentVideoShortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView nScrollview, RecyclerView recyclerViewLeft, RecyclerView recyclerViewRight,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nScrollview = nScrollview;
    this.recyclerViewLeft = recyclerViewLeft;
    this.recyclerViewRight = recyclerViewRight;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setVm(@Nullable ShortVideoViewModel vm);

  @Nullable
  public ShortVideoViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentVideoShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * If root is given, attachToRoot decides whether the inflated layout is added to root or only
   * gets layout params from it.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoShortBinding>inflateInternal(inflater, R.layout.fragment_video_short, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the layout is inflated detached.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoShortBinding>inflateInternal(inflater, R.layout.fragment_video_short, null, false, component);
  }

  public static FragmentVideoShortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base binding returned for fragment_video_short to this type.
   */
  @Deprecated
  public static FragmentVideoShortBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVideoShortBinding)bind(component, view, R.layout.fragment_video_short);
  }
}
