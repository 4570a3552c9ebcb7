/*
 * Declares the settings screen binding: public final references to each view in
 * R.layout.activity_setting, plus bindable view model and click proxy fields whose setters
 * subclasses supply. Static inflate and bind methods turn a layout, or an already inflated view,
 * into an instance. Each overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated twin, which calls into
 * ViewDataBinding.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.LoginDataViewModel;
import com.brarator.asp.cherry.flag.ui.activity.SettingActivity;
import com.example.skin_support_topbarlayout.titlebar.TopBar;
import com.lihang.ShadowLayout;

/**
 * View fields are assigned once in the constructor and stay fixed; only mVm and mClick change
 * afterward, through the abstract setters.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFontSize;

  @NonNull
  public final ImageView ivIpc;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ImageView ivWriteOff;

  @NonNull
  public final RelativeLayout llIpc;

  @NonNull
  public final Button llSettingLoginout;

  @NonNull
  public final RelativeLayout llSettingScu;

  @NonNull
  public final RelativeLayout llSettingTheme;

  @NonNull
  public final RelativeLayout llSettingTheme2;

  @NonNull
  public final RelativeLayout llSettingVersion;

  @NonNull
  public final RelativeLayout rlItemFontSize;

  @NonNull
  public final RelativeLayout rlItemMid;

  @NonNull
  public final RelativeLayout rlItemWriteOff;

  @NonNull
  public final ShadowLayout slContain;

  @NonNull
  public final TopBar topbarLayoutId;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvIpc;

  @NonNull
  public final TextView tvIpcDetail;

  @NonNull
  public final TextView tvLabelCollec;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWriteOff;

  /**
   * Protected so that subclass setters and click dispatch can read them. getVm and getClick return
   * them unchanged, and both are null until set.
   */
  @Bindable
  protected LoginDataViewModel mVm;

  @Bindable
  protected SettingActivity.ClickProxy mClick;

  /**
   * _localFieldCount tells the base class how many observable fields it may watch. The views
   * arrive already resolved, so a subclass must pass them in exactly this parameter order.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFontSize, ImageView ivIpc, ImageView ivNew, ImageView ivWriteOff,
      RelativeLayout llIpc, Button llSettingLoginout, RelativeLayout llSettingScu,
      RelativeLayout llSettingTheme, RelativeLayout llSettingTheme2,
      RelativeLayout llSettingVersion, RelativeLayout rlItemFontSize, RelativeLayout rlItemMid,
      RelativeLayout rlItemWriteOff, ShadowLayout slContain, TopBar topbarLayoutId,
      TextView tvAppVersion, TextView tvIpc, TextView tvIpcDetail, TextView tvLabelCollec,
      TextView tvVersion, TextView tvWriteOff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFontSize = ivFontSize;
    this.ivIpc = ivIpc;
    this.ivNew = ivNew;
    this.ivWriteOff = ivWriteOff;
    this.llIpc = llIpc;
    this.llSettingLoginout = llSettingLoginout;
    this.llSettingScu = llSettingScu;
    this.llSettingTheme = llSettingTheme;
    this.llSettingTheme2 = llSettingTheme2;
    this.llSettingVersion = llSettingVersion;
    this.rlItemFontSize = rlItemFontSize;
    this.rlItemMid = rlItemMid;
    this.rlItemWriteOff = rlItemWriteOff;
    this.slContain = slContain;
    this.topbarLayoutId = topbarLayoutId;
    this.tvAppVersion = tvAppVersion;
    this.tvIpc = tvIpc;
    this.tvIpcDetail = tvIpcDetail;
    this.tvLabelCollec = tvLabelCollec;
    this.tvVersion = tvVersion;
    this.tvWriteOff = tvWriteOff;
  }

  /**
   * Each subclass decides whether setting a value also schedules a rebind.
   */
  public abstract void setVm(@Nullable LoginDataViewModel vm);

  public abstract void setClick(@Nullable SettingActivity.ClickProxy click);

  @Nullable
  public LoginDataViewModel getVm() {
    return mVm;
  }

  @Nullable
  public SettingActivity.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters, and the returned binding's
    // root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller must place the inflated root view into a
    // hierarchy itself.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.activity_setting.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
