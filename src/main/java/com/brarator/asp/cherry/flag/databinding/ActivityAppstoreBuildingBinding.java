/*
 * Declares the typed view holder for the activity_appstore_building layout. It exposes the top
 * RecyclerView and the TopBar as final fields, keeps a click proxy and a DiscoveryViewModel in
 * @Bindable fields, and offers static inflate and bind factories. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_appstore_building. setClick and
 * setVm are abstract, so a subclass decides whether setting a variable triggers a rebind. Callers
 * create an instance through one factory and then set the variables. The getters return whatever
 * was last stored.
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
import com.brarator.asp.cherry.flag.state.DiscoveryViewModel;
import com.brarator.asp.cherry.flag.ui.activity.AppStoreActivity;
import com.example.skin_support_topbarlayout.titlebar.TopBar;

public abstract class ActivityAppstoreBuildingBinding extends ViewDataBinding {

    /**
     * Subclasses read this when a view event fires, and it is null until setClick is called.
     */
    @Bindable
    protected AppStoreActivity.ClickProxy mClick;
    @Bindable
    protected DiscoveryViewModel mVm;

    /**
     * Assigned once in the constructor from the subclass's mapped views and never reassigned
     * afterwards.
     */
    public final RecyclerView recycleviewTop;
    public final TopBar topbarLayoutId;

    /**
     * _localFieldCount goes to ViewDataBinding to size its table of observed fields. Subclasses
     * pass the views in the same order as these parameters.
     */
    protected ActivityAppstoreBuildingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recycleviewTop, TopBar topbarLayoutId) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycleviewTop = recycleviewTop;
        this.topbarLayoutId = topbarLayoutId;
    }

    public abstract void setClick(@Nullable AppStoreActivity.ClickProxy Click);
    @Nullable
    public AppStoreActivity.ClickProxy getClick() {
        return mClick;
    }

    public abstract void setVm(@Nullable DiscoveryViewModel Vm);
    @Nullable
    public DiscoveryViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityAppstoreBuildingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAppstoreBuildingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAppstoreBuildingBinding>inflateInternal(inflater, R.layout.activity_appstore_building, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityAppstoreBuildingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAppstoreBuildingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityAppstoreBuildingBinding>inflateInternal(inflater, R.layout.activity_appstore_building, null, false, component);
    }
    @NonNull
    public static ActivityAppstoreBuildingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAppstoreBuildingBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityAppstoreBuildingBinding)bind(component, view, R.layout.activity_appstore_building);
    }
}
