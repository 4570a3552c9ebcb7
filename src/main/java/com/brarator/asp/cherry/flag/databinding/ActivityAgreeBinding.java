/*
 * Declares the typed binding for the activity_agree layout. It keeps references to the layout's
 * TopBar and WebView plus two bindable slots, a MineViewModel and an AgreementActivity.ClickProxy.
 * The static inflate and bind methods pass the layout id to ViewDataBinding to create the concrete
 * binding. After that, callers supply vm and click through the abstract setters.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.MineViewModel;
import com.brarator.asp.cherry.flag.ui.activity.AgreementActivity;
import com.example.skin_support_topbarlayout.titlebar.TopBar;

public abstract class ActivityAgreeBinding extends ViewDataBinding {
  @NonNull
  public final TopBar topbarLayoutId;

  @NonNull
  public final WebView webContain;

  @Bindable
  protected MineViewModel mVm;

  /**
   * The click handler. The concrete binding reads it only when the TopBar's left control is
   * tapped, so it can be set or replaced at any time after inflation.
   */
  @Bindable
  protected AgreementActivity.ClickProxy mClick;

  /**
   * The subclass supplies the views it located. _localFieldCount is the number of observed fields.
   */
  protected ActivityAgreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopBar topbarLayoutId, WebView webContain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topbarLayoutId = topbarLayoutId;
    this.webContain = webContain;
  }

  public abstract void setVm(@Nullable MineViewModel vm);

  @Nullable
  public MineViewModel getVm() {
    return mVm;
  }

  /**
   * Implemented by the subclass, which also records the change and requests a rebind.
   */
  public abstract void setClick(@Nullable AgreementActivity.ClickProxy click);

  @Nullable
  public AgreementActivity.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads funnel here or into the one below, with the layout fixed to
    // activity_agree.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_agree, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the root view to a container.
    return ViewDataBinding.<ActivityAgreeBinding>inflateInternal(inflater, R.layout.activity_agree, null, false, component);
  }

  public static ActivityAgreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAgreeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view was inflated from activity_agree.
    return (ActivityAgreeBinding)bind(component, view, R.layout.activity_agree);
  }
}
