/*
 * Declares the short video screen binding, which holds a SwipeRefreshLayout, a RelativeLayout
 * container and a ViewPager2 from R.layout.activity_short_video_detail, along with bindable
 * VideoViewModel and ShortVideoPlayActivity.ClickProxy fields. Subclasses implement the setters.
 * The static inflate and bind overloads supply DataBindingUtil.getDefaultComponent() when no
 * component is given, then delegate to ViewDataBinding to create or find the instance.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.VideoViewModel;
import com.brarator.asp.cherry.flag.ui.activity.ShortVideoPlayActivity;

public abstract class ActivityShortVideoDetailBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refreshView;

  @NonNull
  public final RelativeLayout rootFrameLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @Bindable
  protected VideoViewModel mVm;

  @Bindable
  protected ShortVideoPlayActivity.ClickProxy mClick;

  /**
   * The view references are final and set only here, taken in the parameter order refreshView,
   * rootFrameLayout, viewPager.
   */
  protected ActivityShortVideoDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwipeRefreshLayout refreshView, RelativeLayout rootFrameLayout,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshView = refreshView;
    this.rootFrameLayout = rootFrameLayout;
    this.viewPager = viewPager;
  }

  public abstract void setVm(@Nullable VideoViewModel vm);

  /**
   * Whether a new proxy triggers a rebind is left to the implementing subclass; getClick returns
   * whatever was last stored, or null.
   */
  public abstract void setClick(@Nullable ShortVideoPlayActivity.ClickProxy click);

  @Nullable
  public VideoViewModel getVm() {
    return mVm;
  }

  @Nullable
  public ShortVideoPlayActivity.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityShortVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShortVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShortVideoDetailBinding>inflateInternal(inflater, R.layout.activity_short_video_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShortVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShortVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view into a hierarchy itself.
    return ViewDataBinding.<ActivityShortVideoDetailBinding>inflateInternal(inflater, R.layout.activity_short_video_detail, null, false, component);
  }

  public static ActivityShortVideoDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShortVideoDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from R.layout.activity_short_video_detail; the result is cast to
    // this class.
    return (ActivityShortVideoDetailBinding)bind(component, view, R.layout.activity_short_video_detail);
  }
}
