/*
 * Declares the view fields and bindable variables for the fragment_party_building layout, plus the
 * static factories that inflate or bind it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which hand the layout id to
 * ViewDataBinding. A concrete subclass supplies the views through the constructor and implements
 * setVm and setClick.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.DiscoveryViewModel;
import com.brarator.asp.cherry.flag.ui.fragment.PartyBuildingFragment;
import com.example.skin_support_topbarlayout.titlebar.TopBar;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentPartyBuildingBinding extends ViewDataBinding {
  @NonNull
  public final ShadowLayout cardAppStore;

  @NonNull
  public final RelativeLayout llOfficeContain;

  @NonNull
  public final NestedScrollView nsScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recycleviewTop;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TopBar todpbarLayoutId;

  /**
   * Held here so getVm and getClick can return them; the subclass's setters decide whether a
   * change triggers a rebind.
   */
  @Bindable
  protected DiscoveryViewModel mVm;

  @Bindable
  protected PartyBuildingFragment.ClickProxy mClick;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the view arguments
   * are stored unchanged and are marked non-null.
   */
  protected FragmentPartyBuildingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShadowLayout cardAppStore, RelativeLayout llOfficeContain, NestedScrollView nsScrollView,
      RecyclerView recyclerView, RecyclerView recycleviewTop, SmartRefreshLayout refreshLayout,
      TopBar todpbarLayoutId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardAppStore = cardAppStore;
    this.llOfficeContain = llOfficeContain;
    this.nsScrollView = nsScrollView;
    this.recyclerView = recyclerView;
    this.recycleviewTop = recycleviewTop;
    this.refreshLayout = refreshLayout;
    this.todpbarLayoutId = todpbarLayoutId;
  }

  public abstract void setVm(@Nullable DiscoveryViewModel vm);

  @Nullable
  public DiscoveryViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable PartyBuildingFragment.ClickProxy click);

  @Nullable
  public PartyBuildingFragment.ClickProxy getClick() {
    return mClick;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned binding's root
   * is not added to it.
   */
  @NonNull
  public static FragmentPartyBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPartyBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPartyBuildingBinding>inflateInternal(inflater, R.layout.fragment_party_building, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static FragmentPartyBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPartyBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPartyBuildingBinding>inflateInternal(inflater, R.layout.fragment_party_building, null, false, component);
  }

  /**
   * For a view already inflated from fragment_party_building; the cast relies on the binding found
   * for that layout being of this type.
   */
  @NonNull
  public static FragmentPartyBuildingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPartyBuildingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPartyBuildingBinding)bind(component, view, R.layout.fragment_party_building);
  }
}
