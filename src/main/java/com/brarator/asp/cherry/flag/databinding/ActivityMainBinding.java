/*
 * Declares the typed view holder for activity_main. Its only exposed view is a
 * FragmentContainerView, and it has @Bindable slots for a MainActivityViewModel and a click proxy.
 * The static inflate and bind factories all resolve to ViewDataBinding.inflateInternal or bind
 * with R.layout.activity_main. setVm and setClick are abstract, so their effect is decided by the
 * subclass. The getters return whatever was last stored, or null before the first set.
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
import androidx.fragment.app.FragmentContainerView;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.MainActivityViewModel;
import com.brarator.asp.cherry.flag.ui.activity.MainActivity;

public abstract class ActivityMainBinding extends ViewDataBinding {

    @Bindable
    protected MainActivityViewModel mVm;
    @Bindable
    protected MainActivity.ClickProxy mClick;

    /**
     * Set once in the constructor; in ActivityMainBindingImpl it is the layout's root view itself.
     */
    public final androidx.fragment.app.FragmentContainerView mainFragmentHost;

    /**
     * Takes one view parameter, so subclasses pass exactly one mapped view after the
     * observed-field count.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FragmentContainerView mainFragmentHost) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainFragmentHost = mainFragmentHost;
    }

    public abstract void setVm(@Nullable MainActivityViewModel Vm);
    @Nullable
    public MainActivityViewModel getVm() {
        return mVm;
    }

    public abstract void setClick(@Nullable MainActivity.ClickProxy Click);
    @Nullable
    public MainActivity.ClickProxy getClick() {
        return mClick;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
