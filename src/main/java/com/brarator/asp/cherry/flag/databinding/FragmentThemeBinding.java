/*
 * Declares the typed handle to the fragment_theme layout, a skin chooser with two radio buttons in
 * a radio group under a top bar. It holds a ColorThemeViewModel and a ThemeFragment.ClickProxy as
 * bindable variables. Static factories inflate or bind the layout by its id, and the concrete
 * subclass implements the setters that store a variable and schedule a rebind. Selection changes
 * and the back action are routed to the click proxy, while the title comes from the view model.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.ColorThemeViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.ThemeFragment;
import com.example.skin_support_topbarlayout.titlebar.TopBar;

public abstract class FragmentThemeBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbSkinBlack;

  @NonNull
  public final RadioButton rbSkinDefault;

  @NonNull
  public final RadioGroup rgSkin;

  @NonNull
  public final TopBar topbarLayoutId;

  @Bindable
  protected ColorThemeViewModel mVm;

  @Bindable
  protected ThemeFragment.ClickProxy mClick;

  /**
   * The views arrive already cast by the subclass; _localFieldCount tells the base class how many
   * observable slots to track, one here for the title LiveData.
   */
  protected FragmentThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbSkinBlack, RadioButton rbSkinDefault, RadioGroup rgSkin, TopBar topbarLayoutId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbSkinBlack = rbSkinBlack;
    this.rbSkinDefault = rbSkinDefault;
    this.rgSkin = rgSkin;
    this.topbarLayoutId = topbarLayoutId;
  }

  /**
   * Setting a new model makes the next rebind reread its title.
   */
  public abstract void setVm(@Nullable ColorThemeViewModel vm);

  @Nullable
  public ColorThemeViewModel getVm() {
    return mVm;
  }

  /**
   * The proxy is only stored and read on each event, so replacing it affects later clicks and
   * checks without rebinding views.
   */
  public abstract void setClick(@Nullable ThemeFragment.ClickProxy click);

  @Nullable
  public ThemeFragment.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent; the deprecated overload below accepts an
    // explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentThemeBinding>inflateInternal(inflater, R.layout.fragment_theme, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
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
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentThemeBinding>inflateInternal(inflater, R.layout.fragment_theme, null, false, component);
  }

  @NonNull
  public static FragmentThemeBinding bind(@NonNull View view) {
    // Wraps an already inflated fragment_theme root instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentThemeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentThemeBinding)bind(component, view, R.layout.fragment_theme);
  }
}
