/*
 * Declares the typed view holder for activity_glide. It has a RoundButton and an UltraViewPager as
 * final fields, @Bindable slots for a GlidepicViewModel and a click proxy, and static inflate and
 * bind factories. Every factory resolves to ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_glide. setVm and setClick are abstract and left to the subclass. Callers
 * inflate or bind, then set the variables, and the getters return the values last stored.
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

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.ui.activity.GlideActivity;
import com.brarator.asp.cherry.mpsui.button.RoundButton;
import com.brarator.asp.cherry.mpsui.viewpager.UltraViewPager;

public abstract class ActivityGlideBinding extends ViewDataBinding {

    /**
     * Null until setVm is called; subclasses read its LiveData fields when binding.
     */
    @Bindable
    protected com.brarator.asp.cherry.flag.state.GlidepicViewModel mVm;
    /**
     * Null until setClick is called; subclasses read it when the button is tapped.
     */
    @Bindable
    protected GlideActivity.ClickProxy mClick;

    public final RoundButton btnGuideStart;
    public final UltraViewPager viewpager;

    /**
     * Views arrive positionally from the subclass: btnGuideStart is the fourth argument and
     * viewpager the fifth. Swapping them fails at the subclass's casts.
     */
    protected ActivityGlideBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RoundButton btnGuideStart, UltraViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGuideStart = btnGuideStart;
        this.viewpager = viewpager;
    }

    public abstract void setVm(@Nullable com.brarator.asp.cherry.flag.state.GlidepicViewModel Vm);
    @Nullable
    public com.brarator.asp.cherry.flag.state.GlidepicViewModel getVm() {
        return mVm;
    }

    public abstract void setClick(@Nullable GlideActivity.ClickProxy Click);
    @Nullable
    public GlideActivity.ClickProxy getClick() {
        return mClick;
    }

    @NonNull
    public static ActivityGlideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the root only supplies layout parameters to the inflated view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGlideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityGlideBinding>inflateInternal(inflater, R.layout.activity_glide, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityGlideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGlideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityGlideBinding>inflateInternal(inflater, R.layout.activity_glide, null, false, component);
    }
    @NonNull
    public static ActivityGlideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGlideBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityGlideBinding)bind(component, view, R.layout.activity_glide);
    }
}
