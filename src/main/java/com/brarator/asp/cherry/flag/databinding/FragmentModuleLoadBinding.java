/*
 * Abstract binding for the fragment_module_load layout: it holds its four views plus the vm and
 * click variables, and leaves both setters to a subclass that schedules rebinding. The static
 * inflate and bind methods all pass this layout id to ViewDataBinding. They use DataBindingUtil's
 * default component unless one is given.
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

public abstract class FragmentModuleLoadBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llDesc;
    @NonNull
    public final android.widget.RelativeLayout llSettingBooksAddress;
    @NonNull
    public final com.example.skin_support_topbarlayout.titlebar.TopBar topbarLayoutId;
    @NonNull
    public final android.widget.TextView tvShowFunc;
    /**
     * Both variables are protected and readable through getVm and getClick; those getters return
     * the stored value without triggering any rebind.
     */
    @Bindable
    protected com.brarator.asp.cherry.flag.ui.home.ModuleLoadViewModel mVm;
    @Bindable
    protected com.brarator.asp.cherry.flag.ui.home.ModuleLoadFragment.ClickProxy mClick;
    /**
     * The views arrive already found and cast by the subclass; _localFieldCount tells the
     * superclass how many observable fields the subclass will register.
     */
    protected FragmentModuleLoadBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout llDesc, android.widget.RelativeLayout llSettingBooksAddress,
        com.example.skin_support_topbarlayout.titlebar.TopBar topbarLayoutId,
        android.widget.TextView tvShowFunc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llDesc = llDesc;
        this.llSettingBooksAddress = llSettingBooksAddress;
        this.topbarLayoutId = topbarLayoutId;
        this.tvShowFunc = tvShowFunc;
    }
    public abstract void setVm(@Nullable com.brarator.asp.cherry.flag.ui.home.ModuleLoadViewModel vm);
    @Nullable
    public com.brarator.asp.cherry.flag.ui.home.ModuleLoadViewModel getVm() {
        return mVm;
    }
    public abstract void setClick(@Nullable com.brarator.asp.cherry.flag.ui.home.ModuleLoadFragment.ClickProxy click);
    @Nullable
    public com.brarator.asp.cherry.flag.ui.home.ModuleLoadFragment.ClickProxy getClick() {
        return mClick;
    }
    @NonNull
    public static FragmentModuleLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentModuleLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentModuleLoadBinding>inflateInternal(inflater, com.brarator.asp.cherry.flag.R.layout.fragment_module_load, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentModuleLoadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentModuleLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentModuleLoadBinding>inflateInternal(inflater, com.brarator.asp.cherry.flag.R.layout.fragment_module_load, null, false, component);
    }
    /**
     * The view must be the root of an inflated fragment_module_load layout, because that layout id
     * is what bind checks against.
     */
    public static FragmentModuleLoadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentModuleLoadBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentModuleLoadBinding)bind(component, view, com.brarator.asp.cherry.flag.R.layout.fragment_module_load);
    }
}
