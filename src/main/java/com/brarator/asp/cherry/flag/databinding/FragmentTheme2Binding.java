/*
 * Declares the typed handle to the fragment_theme2 layout. It exposes three views as final fields
 * and holds two bindable variables, the screen's view model and its click proxy. Static factories
 * inflate or bind the layout, and all of them funnel into ViewDataBinding with the fragment_theme2
 * layout id. The concrete subclass supplies the setters, which store a variable and schedule a
 * rebind. Callers obtain the binding first and then set vm and click so the views pick them up on
 * the next rebind.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.Theme2ViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment;
import com.example.skin_support_topbarlayout.titlebar.TopBar;

public abstract class FragmentTheme2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnApply;

  @NonNull
  public final RecyclerView recycleViewTheme;

  @NonNull
  public final TopBar topbarLayoutId;

  @Bindable
  protected Theme2ViewModel mVm;

  @Bindable
  protected Theme2Fragment.ClickProxy mClick;

  /**
   * Receives views the subclass already located in the inflated hierarchy; _localFieldCount sizes
   * the base class's table of observed fields and must match the number of observable slots the
   * subclass registers.
   */
  protected FragmentTheme2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnApply, RecyclerView recycleViewTheme, TopBar topbarLayoutId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
    this.recycleViewTheme = recycleViewTheme;
    this.topbarLayoutId = topbarLayoutId;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind; getVm only reads back the
   * stored field.
   */
  public abstract void setVm(@Nullable Theme2ViewModel vm);

  @Nullable
  public Theme2ViewModel getVm() {
    return mVm;
  }

  /**
   * The proxy is read when a click arrives, not when the views are bound.
   */
  public abstract void setClick(@Nullable Theme2Fragment.ClickProxy click);

  @Nullable
  public Theme2Fragment.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentTheme2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default component; the deprecated overload below accepts an explicit
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentTheme2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTheme2Binding>inflateInternal(inflater, R.layout.fragment_theme2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTheme2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout is inflated detached, so its root gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentTheme2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTheme2Binding>inflateInternal(inflater, R.layout.fragment_theme2, null, false, component);
  }

  @NonNull
  public static FragmentTheme2Binding bind(@NonNull View view) {
    // Wraps an already inflated fragment_theme2 root instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentTheme2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTheme2Binding)bind(component, view, R.layout.fragment_theme2);
  }
}
