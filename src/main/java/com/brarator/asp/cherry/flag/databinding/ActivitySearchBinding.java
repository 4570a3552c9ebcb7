/*
 * Declares the typed view holder for activity_search. It has fifteen final view fields: one
 * EditText, one FrameLayout, two ImageViews, a NestedScrollView, two LinearLayouts, five
 * RecyclerViews and three TextViews. It also has @Bindable slots for a SearchViewModel and a
 * SearchActivity click proxy. The static inflate and bind factories resolve to
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_search, and the subclass supplies
 * setVm and setClick. The view fields are set only by the constructor, so one binding always
 * refers to the views of one inflated layout.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.flag.R;

public abstract class ActivitySearchBinding extends ViewDataBinding {

    /**
     * Null until setVm is called, and getVm returns it exactly as stored.
     */
    @Bindable
    protected com.brarator.asp.cherry.flag.state.SearchViewModel mVm;
    /**
     * Null until setClick is called, and getClick returns it exactly as stored.
     */
    @Bindable
    protected com.brarator.asp.cherry.flag.ui.activity.SearchActivity.ClickProxy mClick;

    public final android.widget.EditText etSearch;
    public final android.widget.FrameLayout flRecord;
    public final android.widget.ImageView ivSearch;
    public final android.widget.ImageView ivSearchDelete;
    /**
     * Declared as a NestedScrollView, unlike the ll-prefixed LinearLayout fields after it, so code
     * that uses it must treat it as a scroll container.
     */
    public final androidx.core.widget.NestedScrollView llRecord;
    public final android.widget.LinearLayout llSearch;
    public final android.widget.LinearLayout llSearchLayout;
    /**
     * The five RecyclerView fields share one type, so they can be told apart only by the
     * constructor argument each one receives.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerHistory;
    public final androidx.recyclerview.widget.RecyclerView recyclerHot;
    public final androidx.recyclerview.widget.RecyclerView rvSearchNews;
    public final androidx.recyclerview.widget.RecyclerView rvSearchRecord;
    public final androidx.recyclerview.widget.RecyclerView rvSearchVideo;
    public final android.widget.TextView tvArticle;
    public final android.widget.TextView tvCancle;
    public final android.widget.TextView tvVideo;

    /**
     * Views are passed positionally in this exact order. Five parameters share RecyclerView, and
     * pairs or triples share ImageView, LinearLayout and TextView. Swapping two of the same type
     * still compiles but binds the wrong view to the field.
     */
    protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText etSearch, FrameLayout flRecord, ImageView ivSearch, ImageView ivSearchDelete,
        NestedScrollView llRecord, LinearLayout llSearch, LinearLayout llSearchLayout,
        RecyclerView recyclerHistory, RecyclerView recyclerHot, RecyclerView rvSearchNews,
        RecyclerView rvSearchRecord, RecyclerView rvSearchVideo, TextView tvArticle,
        TextView tvCancle, TextView tvVideo) {
        // The observed-field count is forwarded unchanged for ViewDataBinding to size its listener
        // table.
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.flRecord = flRecord;
        this.ivSearch = ivSearch;
        this.ivSearchDelete = ivSearchDelete;
        this.llRecord = llRecord;
        this.llSearch = llSearch;
        this.llSearchLayout = llSearchLayout;
        this.recyclerHistory = recyclerHistory;
        this.recyclerHot = recyclerHot;
        this.rvSearchNews = rvSearchNews;
        this.rvSearchRecord = rvSearchRecord;
        this.rvSearchVideo = rvSearchVideo;
        this.tvArticle = tvArticle;
        this.tvCancle = tvCancle;
        this.tvVideo = tvVideo;
    }

    public abstract void setVm(@Nullable com.brarator.asp.cherry.flag.state.SearchViewModel Vm);
    @Nullable
    public com.brarator.asp.cherry.flag.state.SearchViewModel getVm() {
        return mVm;
    }

    public abstract void setClick(@Nullable com.brarator.asp.cherry.flag.ui.activity.SearchActivity.ClickProxy Click);
    @Nullable
    public com.brarator.asp.cherry.flag.ui.activity.SearchActivity.ClickProxy getClick() {
        return mClick;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
    }
    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
    }
}
