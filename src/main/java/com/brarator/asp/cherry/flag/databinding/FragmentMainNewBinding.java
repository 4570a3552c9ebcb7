/*
 * Gives callers typed handles to the RecyclerView and TopBar of the fragment_main_new layout, plus
 * bindable slots for the ui.home MainFragment click proxy and MainViewModel. The static inflate
 * and bind overloads without a component forward to those taking DataBindingUtil's default
 * component. Those pass the fragment_main_new layout id to ViewDataBinding, which creates the
 * concrete subclass. That subclass implements the abstract setters, and the getters here return
 * the fields those setters write.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.ui.home.MainFragment;
import com.brarator.asp.cherry.flag.ui.home.MainViewModel;
import com.example.skin_support_topbarlayout.titlebar.TopBar;

@SuppressWarnings("unchecked")
public abstract class FragmentMainNewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TopBar topbarLayoutId;

  /**
   * The concrete subclass reads this only when the TopBar's right-side click fires, so a null
   * value at that moment makes the click do nothing.
   */
  @Bindable
  protected MainFragment.ClickProxy mClick;

  /**
   * The concrete subclass reads this model's title and rightText LiveData and pushes their values
   * into the TopBar.
   */
  @Bindable
  protected MainViewModel mVm;

  /**
   * The subclass passes a _localFieldCount of 2, one per LiveData it observes.
   */
  protected FragmentMainNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv, TopBar topbarLayoutId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.topbarLayoutId = topbarLayoutId;
  }

  public abstract void setClick(@Nullable MainFragment.ClickProxy click);

  @Nullable
  public MainFragment.ClickProxy getClick() {
    return mClick;
  }

  public abstract void setVm(@Nullable MainViewModel vm);

  @Nullable
  public MainViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new hierarchy to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentMainNewBinding>inflateInternal(inflater, R.layout.fragment_main_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller adds the returned root view to a container itself.
    return ViewDataBinding.<FragmentMainNewBinding>inflateInternal(inflater, R.layout.fragment_main_new, null, false, component);
  }

  public static FragmentMainNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_main_new layout, since bind picks
    // the binding class by layout id.
    return (FragmentMainNewBinding)bind(component, view, R.layout.fragment_main_new);
  }
}
