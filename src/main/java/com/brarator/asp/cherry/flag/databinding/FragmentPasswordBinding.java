/*
 * Declares the view fields and the bindable vm and click variables for the fragment_password
 * layout, along with static factories that inflate or bind it. A subclass passes every view into
 * the constructor, which only stores them, and implements setVm and setClick; the getters return
 * the stored variables. Calls without a component use DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated overloads, which pass R.layout.fragment_password to ViewDataBinding.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.LoginViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.LoginFragment;
import com.brarator.asp.cherry.flag.widget.ClearEditText;
import com.brarator.asp.cherry.flag.widget.ShowPwdEditText;
import com.lihang.ShadowLayout;

public abstract class FragmentPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextView cbCode;

  @NonNull
  public final CheckBox cbShowPwd;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final Guideline frontGuideline;

  @NonNull
  public final Guideline frontGuideline02;

  @NonNull
  public final Guideline frontGuideline04;

  @NonNull
  public final ImageView imgBackTop;

  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final Button llSettingLoginout;

  /**
   * rootView is one view of the layout, passed in by the subclass; it is separate from the binding
   * root given to the super constructor as _root.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ShadowLayout slContain;

  @NonNull
  public final TextView tvAgree1;

  @NonNull
  public final TextView tvAgree2;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvPwdTip;

  @NonNull
  public final TextView upassBack;

  @NonNull
  public final EditText upassEtCode;

  /**
   * Typed as the app's ShowPwdEditText, and upassEtUsername below as ClearEditText, so callers get
   * those widget types without casting.
   */
  @NonNull
  public final ShowPwdEditText upassEtPassword;

  @NonNull
  public final EditText upassEtPic;

  @NonNull
  public final ClearEditText upassEtUsername;

  @NonNull
  public final ImageView upassIvCode;

  @NonNull
  public final TextView upassTvUsername;

  @NonNull
  public final View viewLineAccount;

  @NonNull
  public final View viewPwdBottom;

  /**
   * Kept here for getVm and getClick; whether setting them triggers a rebind depends on the
   * subclass.
   */
  @Bindable
  protected LoginViewModel mVm;

  @Bindable
  protected LoginFragment.ClickProxy mClick;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; the
   * views arrive in the same order as the fields are assigned.
   */
  protected FragmentPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cbCode, CheckBox cbShowPwd, CheckBox checkbox, Guideline frontGuideline,
      Guideline frontGuideline02, Guideline frontGuideline04, ImageView imgBackTop,
      LinearLayout llAgree, Button llSettingLoginout, FrameLayout rootView,
      ShadowLayout slContain, TextView tvAgree1, TextView tvAgree2, TextView tvPhoneTitle,
      TextView tvPwdTip, TextView upassBack, EditText upassEtCode, ShowPwdEditText upassEtPassword,
      EditText upassEtPic, ClearEditText upassEtUsername, ImageView upassIvCode,
      TextView upassTvUsername, View viewLineAccount, View viewPwdBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCode = cbCode;
    this.cbShowPwd = cbShowPwd;
    this.checkbox = checkbox;
    this.frontGuideline = frontGuideline;
    this.frontGuideline02 = frontGuideline02;
    this.frontGuideline04 = frontGuideline04;
    this.imgBackTop = imgBackTop;
    this.llAgree = llAgree;
    this.llSettingLoginout = llSettingLoginout;
    this.rootView = rootView;
    this.slContain = slContain;
    this.tvAgree1 = tvAgree1;
    this.tvAgree2 = tvAgree2;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvPwdTip = tvPwdTip;
    this.upassBack = upassBack;
    this.upassEtCode = upassEtCode;
    this.upassEtPassword = upassEtPassword;
    this.upassEtPic = upassEtPic;
    this.upassEtUsername = upassEtUsername;
    this.upassIvCode = upassIvCode;
    this.upassTvUsername = upassTvUsername;
    this.viewLineAccount = viewLineAccount;
    this.viewPwdBottom = viewPwdBottom;
  }

  /**
   * Abstract so the subclass can record the value and schedule whatever rebind its bindings need.
   */
  public abstract void setVm(@Nullable LoginViewModel vm);

  @Nullable
  public LoginViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable LoginFragment.ClickProxy click);

  @Nullable
  public LoginFragment.ClickProxy getClick() {
    return mClick;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated layout
   * is added to root.
   */
  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPasswordBinding>inflateInternal(inflater, R.layout.fragment_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPasswordBinding>inflateInternal(inflater, R.layout.fragment_password, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_password; the cast assumes the binding looked up
   * for that layout is a FragmentPasswordBinding.
   */
  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPasswordBinding)bind(component, view, R.layout.fragment_password);
  }
}
