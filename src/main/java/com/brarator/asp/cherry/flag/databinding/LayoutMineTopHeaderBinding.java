/*
 * Typed view holder for layout_mine_top_header. It exposes two ImageView buttons, btnSearch and
 * btnSetting, plus a bindable MineFragment.ClickProxy and a bindable DiscoveryViewModel. All
 * factories load R.layout.layout_mine_top_header through ViewDataBinding, using DataBindingUtil's
 * default component unless one is given. The subclass implements both setters, and the getters
 * return the stored fields.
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

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.DiscoveryViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.MineFragment;

public abstract class LayoutMineTopHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final ImageView btnSetting;

  /**
   * The handler the subclass consults when either button is tapped; null until setClick.
   */
  @Bindable
  protected MineFragment.ClickProxy mClick;

  @Bindable
  protected DiscoveryViewModel mVm;

  /**
   * The two buttons are assigned as given; the subclass supplies them from its bindings array.
   */
  protected LayoutMineTopHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnSearch, ImageView btnSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSearch = btnSearch;
    this.btnSetting = btnSetting;
  }

  public abstract void setClick(@Nullable MineFragment.ClickProxy click);

  @Nullable
  public MineFragment.ClickProxy getClick() {
    return mClick;
  }

  public abstract void setVm(@Nullable DiscoveryViewModel vm);

  @Nullable
  public DiscoveryViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot true, the header is added to root as part of inflation.
   */
  @NonNull
  public static LayoutMineTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMineTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMineTopHeaderBinding>inflateInternal(inflater, R.layout.layout_mine_top_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMineTopHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the header with no parent, using the given component.
   */
  @NonNull
  @Deprecated
  public static LayoutMineTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMineTopHeaderBinding>inflateInternal(inflater, R.layout.layout_mine_top_header, null, false, component);
  }

  public static LayoutMineTopHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base binding for layout_mine_top_header to this type.
   */
  @Deprecated
  public static LayoutMineTopHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMineTopHeaderBinding)bind(component, view, R.layout.layout_mine_top_header);
  }
}
