/*
 * Typed view holder for the fragment_video_flag layout. It exposes four non-null views (two
 * RecyclerViews, a NestedScrollView and a SmartRefreshLayout) and two bindable variables, a
 * NumberCommendViewModel and a FlagNumberFragment.ClickProxy. Instances come from the static
 * inflate and bind factories, which all go through ViewDataBinding with
 * R.layout.fragment_video_flag. Those factories use the default component unless one is given. The
 * concrete subclass implements the abstract setters, and the getters return whatever it stored in
 * mVm and mClick.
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
import com.brarator.asp.cherry.flag.state.NumberCommendViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.FlagNumberFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentVideoFlagBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView horizontalRecyclerview;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Null until setVm is called; getVm reads nothing else.
   */
  @Bindable
  protected NumberCommendViewModel mVm;

  @Bindable
  protected FlagNumberFragment.ClickProxy mClick;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks. The view arguments
   * are assigned unchanged, so each public field is the view the subclass located in the inflated
   * tree.
   */
  protected FragmentVideoFlagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView horizontalRecyclerview, NestedScrollView nestedScrollView,
      RecyclerView recyclerview, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalRecyclerview = horizontalRecyclerview;
    this.nestedScrollView = nestedScrollView;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setVm(@Nullable NumberCommendViewModel vm);

  @Nullable
  public NumberCommendViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable FlagNumberFragment.ClickProxy click);

  @Nullable
  public FlagNumberFragment.ClickProxy getClick() {
    return mClick;
  }

  /**
   * With a null root, attachToRoot has no effect and the returned binding's root view is left
   * unattached, as with LayoutInflater.
   */
  @NonNull
  public static FragmentVideoFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoFlagBinding>inflateInternal(inflater, R.layout.fragment_video_flag, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoFlagBinding>inflateInternal(inflater, R.layout.fragment_video_flag, null, false, component);
  }

  /**
   * Use this for a view already inflated from fragment_video_flag, such as the one a fragment
   * returns from onCreateView.
   */
  public static FragmentVideoFlagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes fragment_video_flag as the expected layout id and casts the returned base binding to
   * this type.
   */
  @Deprecated
  public static FragmentVideoFlagBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVideoFlagBinding)bind(component, view, R.layout.fragment_video_flag);
  }
}
