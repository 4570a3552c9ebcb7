/*
 * Declares the typed view binding for the activity_about layout. It keeps final references to the
 * layout's TopBar and WebView and a bindable MineViewModel slot. Its static inflate and bind
 * methods hand the layout id to ViewDataBinding, which creates the concrete binding. Callers
 * inflate or bind first, then pass the view model through setVm.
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
import com.example.skin_support_topbarlayout.titlebar.TopBar;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final TopBar topbarLayoutId;

  @NonNull
  public final WebView webContain;

  /**
   * Read by getVm, but written only by the subclass's setVm.
   */
  @Bindable
  protected MineViewModel mVm;

  /**
   * The concrete subclass passes in the views it located. _localFieldCount is the number of
   * observable fields that subclass watches.
   */
  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the one below, with the layout fixed to
    // activity_about.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  public static ActivityAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast only succeeds when that view came from
    // activity_about.
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }
}
