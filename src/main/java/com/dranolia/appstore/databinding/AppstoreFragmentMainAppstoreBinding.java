/*
 * Data binding base for the app store main fragment layout. It holds two bindable variables, an
 * AppStoreViewModel and the fragment's ClickProxy, each with a getter and an abstract setter. It
 * also holds the layout's RelativeLayout container and its RecyclerView group list. Inflate and
 * bind overloads resolve the layout id through ViewDataBinding and return the concrete subclass.
 */
package com.dranolia.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dranolia.appstore.MainAppStoreFragment;
import com.dranolia.appstore.R;
import com.dranolia.appstore.state.AppStoreViewModel;

public abstract class AppstoreFragmentMainAppstoreBinding extends ViewDataBinding {
  /**
   * Bindable, giving a BR id that a subclass's setVariable can match; read back through getVm.
   */
  @Bindable
  protected AppStoreViewModel mVm;

  /**
   * Click handler object supplied by the fragment; like vm, it is bindable and stays null until
   * set.
   */
  @Bindable
  protected MainAppStoreFragment.ClickProxy mClick;

  public final RelativeLayout flAppstoreLayout;

  public final RecyclerView rvGroup;

  /**
   * Views arrive already cast from the inflated tree; the fields are final, so a binding never
   * swaps them.
   */
  protected AppstoreFragmentMainAppstoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout flAppstoreLayout, RecyclerView rvGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAppstoreLayout = flAppstoreLayout;
    this.rvGroup = rvGroup;
  }

  /**
   * Both setters are abstract; whether storing a value triggers a rebind is up to the concrete
   * subclass.
   */
  public abstract void setVm(@Nullable AppStoreViewModel vm);

  @Nullable
  public AppStoreViewModel getVm() {
    return mVm;
  }

  /**
   * Passing null clears the handler, and getClick then returns null.
   */
  public abstract void setClick(@Nullable MainAppStoreFragment.ClickProxy click);

  @Nullable
  public MainAppStoreFragment.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static AppstoreFragmentMainAppstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, as do the single-argument inflate and the single-argument bind.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppstoreFragmentMainAppstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overloads take an explicit component; the non-deprecated ones forward here with
    // the default.
    return ViewDataBinding.<AppstoreFragmentMainAppstoreBinding>inflateInternal(inflater, R.layout.appstore_fragment_main_appstore, root, attachToRoot, component);
  }

  @NonNull
  public static AppstoreFragmentMainAppstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppstoreFragmentMainAppstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached; the caller must add the returned root view itself.
    return ViewDataBinding.<AppstoreFragmentMainAppstoreBinding>inflateInternal(inflater, R.layout.appstore_fragment_main_appstore, null, false, component);
  }

  public static AppstoreFragmentMainAppstoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppstoreFragmentMainAppstoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks the binding up by this layout id and narrows the result to this type.
    return (AppstoreFragmentMainAppstoreBinding)bind(component, view, R.layout.appstore_fragment_main_appstore);
  }
}
