/*
 * Data binding base for the subapp show and edit activity layout. It exposes thirteen views from
 * that layout as final fields, set once by the constructor. It also holds a bindable vm of type
 * AppStoreLiveData, whose setter the subclass supplies. The static inflate and bind overloads pass
 * the layout id to ViewDataBinding helpers and return the concrete subclass, so callers never
 * construct it directly.
 */
package com.dranolia.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.mpsui.button.RoundButton;
import com.brarator.asp.cherry.mpsui.tablayout.SegmentTabLayout;
import com.brarator.asp.cherry.mpsui.titlebar.TopBarLayout;
import com.dranolia.appstore.R;
import com.dranolia.appstore.data.AppStoreLiveData;
import com.dranolia.appstore.subapp.TouchLinearLayout;

public abstract class AppstoreActivitySubappShowEditBinding extends ViewDataBinding {
  /**
   * vm is a ViewModel holding the selected-section and all-section LiveData; being bindable gives
   * the BR.vm id that setVariable matches.
   */
  @Bindable
  protected AppStoreLiveData mVm;

  /**
   * Every view field is final and assigned once, so code holding the binding can cache these
   * references.
   */
  public final CoordinatorLayout clAllSubApp;

  public final ConstraintLayout clSubappBar;

  public final LinearLayout llSubappHeader;

  public final LinearLayout llTab;

  /**
   * Four separate RecyclerViews follow; each needs its own adapter and layout manager from the
   * caller.
   */
  public final RecyclerView recyRecyclerView;

  public final RecyclerView rvFavoriteSubapp;

  public final RecyclerView rvFavoriteSubappBar;

  public final RecyclerView rvRecentUsedSubapp;

  public final SegmentTabLayout tabLayout;

  /**
   * Root of the layout; the subclass passes bindings slot 0 here.
   */
  public final TouchLinearLayout tllRootView;

  public final TopBarLayout topbarLayoutId;

  public final RoundButton tvEditManager;

  public final TextView tvSubappBarLable;

  /**
   * Takes views in field order, not slot order; the subclass casts each from its slot, for example
   * clAllSubApp from slot 3 and tllRootView from slot 0.
   */
  protected AppstoreActivitySubappShowEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout clAllSubApp, ConstraintLayout clSubappBar,
      LinearLayout llSubappHeader, LinearLayout llTab, RecyclerView recyRecyclerView,
      RecyclerView rvFavoriteSubapp, RecyclerView rvFavoriteSubappBar,
      RecyclerView rvRecentUsedSubapp, SegmentTabLayout tabLayout, TouchLinearLayout tllRootView,
      TopBarLayout topbarLayoutId, RoundButton tvEditManager, TextView tvSubappBarLable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAllSubApp = clAllSubApp;
    this.clSubappBar = clSubappBar;
    this.llSubappHeader = llSubappHeader;
    this.llTab = llTab;
    this.recyRecyclerView = recyRecyclerView;
    this.rvFavoriteSubapp = rvFavoriteSubapp;
    this.rvFavoriteSubappBar = rvFavoriteSubappBar;
    this.rvRecentUsedSubapp = rvRecentUsedSubapp;
    this.tabLayout = tabLayout;
    this.tllRootView = tllRootView;
    this.topbarLayoutId = topbarLayoutId;
    this.tvEditManager = tvEditManager;
    this.tvSubappBarLable = tvSubappBarLable;
  }

  /**
   * Abstract, so the subclass decides whether setting vm schedules a rebind.
   */
  public abstract void setVm(@Nullable AppStoreLiveData vm);

  @Nullable
  public AppStoreLiveData getVm() {
    return mVm;
  }

  @NonNull
  public static AppstoreActivitySubappShowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default DataBindingComponent; root and attachToRoot behave as in
    // LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppstoreActivitySubappShowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overloads take an explicit component; the non-deprecated ones forward here with
    // the default.
    return ViewDataBinding.<AppstoreActivitySubappShowEditBinding>inflateInternal(inflater, R.layout.appstore_activity_subapp_show_edit, root, attachToRoot, component);
  }

  @NonNull
  public static AppstoreActivitySubappShowEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppstoreActivitySubappShowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached; the caller must add the returned root view itself.
    return ViewDataBinding.<AppstoreActivitySubappShowEditBinding>inflateInternal(inflater, R.layout.appstore_activity_subapp_show_edit, null, false, component);
  }

  public static AppstoreActivitySubappShowEditBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, again using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppstoreActivitySubappShowEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks the binding up by this layout id and narrows the result to this type.
    return (AppstoreActivitySubappShowEditBinding)bind(component, view, R.layout.appstore_activity_subapp_show_edit);
  }
}
