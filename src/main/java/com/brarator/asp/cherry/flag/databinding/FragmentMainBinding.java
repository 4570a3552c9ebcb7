/*
 * Gives callers typed handles to the tab strip and ViewPager2 of the fragment_main layout, plus
 * two bindable slots for a MainFragment click proxy and a MainViewModel. Instances come only from
 * the static inflate and bind methods. Each overload without a component forwards to the matching
 * one that takes DataBindingUtil's default component, and that one hands the fragment_main layout
 * id to ViewDataBinding, which builds the concrete subclass. The setters are left abstract for
 * that subclass, while the getters return the protected fields it fills.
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
import androidx.viewpager2.widget.ViewPager2;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.MainViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.MainFragment;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabsegmentMain;

  @NonNull
  public final ViewPager2 viewPager;

  @Bindable
  protected MainFragment.ClickProxy mClick;

  @Bindable
  protected MainViewModel mVm;

  /**
   * Views arrive already found in the inflated hierarchy and are stored once. _localFieldCount
   * tells the base class how many observable fields the subclass will track.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabsegmentMain, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabsegmentMain = tabsegmentMain;
    this.viewPager = viewPager;
  }

  public abstract void setClick(@Nullable MainFragment.ClickProxy click);

  @Nullable
  public MainFragment.ClickProxy getClick() {
    return mClick;
  }

  public abstract void setVm(@Nullable MainViewModel vm);

  @Nullable
  public MainViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new hierarchy is added to root; with false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add the returned root view to a
    // container itself.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // bind resolves the binding class from the layout id, so the cast holds only when view is the
    // root of a fragment_main layout.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
