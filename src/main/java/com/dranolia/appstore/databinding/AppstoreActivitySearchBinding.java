/*
 * Data binding base for the search activity layout. The inflate and bind overloads pass the layout
 * id to ViewDataBinding helpers and return the concrete subclass, so callers never construct it
 * directly. The base holds the bound vm and the single container view with an id. What setting vm
 * does is left to the subclass.
 */
package com.dranolia.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranolia.appstore.R;
import com.dranolia.appstore.state.SearchAppViewModel;

public abstract class AppstoreActivitySearchBinding extends ViewDataBinding {
  /**
   * Bindable, which yields the BR.vm id that the subclass's setVariable matches against.
   */
  @Bindable
  protected SearchAppViewModel mVm;

  /**
   * Frame with the fl_container id; final, so it is fixed once the binding is built.
   */
  public final FrameLayout flContainer;

  protected AppstoreActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
  }

  /**
   * Abstract, so the subclass decides whether storing vm also triggers a rebind.
   */
  public abstract void setVm(@Nullable SearchAppViewModel vm);

  @Nullable
  public SearchAppViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static AppstoreActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppstoreActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overloads take an explicit component; the non-deprecated ones forward here with
    // the default.
    return ViewDataBinding.<AppstoreActivitySearchBinding>inflateInternal(inflater, R.layout.appstore_activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static AppstoreActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppstoreActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller must add the returned root view itself.
    return ViewDataBinding.<AppstoreActivitySearchBinding>inflateInternal(inflater, R.layout.appstore_activity_search, null, false, component);
  }

  public static AppstoreActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppstoreActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by this layout id and narrows the result to this type.
    return (AppstoreActivitySearchBinding)bind(component, view, R.layout.appstore_activity_search);
  }
}
