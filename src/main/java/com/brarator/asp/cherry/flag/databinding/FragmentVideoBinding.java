/*
 * Declares the typed handle to the fragment_video layout, with a search icon, a tab strip and a
 * ViewPager2 exposed as final fields. It holds a VideoFragment.ClickProxy and a VideoViewModel as
 * bindable variables. Static factories inflate or bind the layout by its id and return the
 * concrete subclass. That subclass implements the setters, and of the two variables only the click
 * proxy drives any view behaviour.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.VideoViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.VideoFragment;
import com.flyco.tablayout.CommonTabLayout;

public abstract class FragmentVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final CommonTabLayout tabsegment;

  @NonNull
  public final ViewPager2 vpContainer;

  @Bindable
  protected VideoFragment.ClickProxy mClick;

  @Bindable
  protected VideoViewModel mVm;

  /**
   * Views come in already located and cast; _localFieldCount sizes the base class's observed-field
   * table, zero in the subclass because nothing observable is bound.
   */
  protected FragmentVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSearch, CommonTabLayout tabsegment, ViewPager2 vpContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSearch = ivSearch;
    this.tabsegment = tabsegment;
    this.vpContainer = vpContainer;
  }

  /**
   * The stored proxy receives the search icon's clicks.
   */
  public abstract void setClick(@Nullable VideoFragment.ClickProxy click);

  @Nullable
  public VideoFragment.ClickProxy getClick() {
    return mClick;
  }

  /**
   * Implementations may keep the model without scheduling any view update.
   */
  public abstract void setVm(@Nullable VideoViewModel vm);

  @Nullable
  public VideoViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoBinding>inflateInternal(inflater, R.layout.fragment_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container supplies layout params to the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoBinding>inflateInternal(inflater, R.layout.fragment_video, null, false, component);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View view) {
    // Wraps an existing fragment_video root instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVideoBinding)bind(component, view, R.layout.fragment_video);
  }
}
