/*
 * Binds fragment_video's search icon to a VideoFragment.ClickProxy. On a full rebind,
 * executeBindings attaches one fixed listener to the icon. That listener forwards to
 * _internalCallbackOnClick, which reads mClick at click time. The view model is stored but never
 * read here, and no LiveData or observable field is registered.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.qizhi.journal.prod.R;

public class FragmentVideoBindingImpl extends FragmentVideoBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabsegment, 2);
        // The tab strip and pager have no expressions and are found by id into slots 2 and 3,
        // after the tagged root (0) and search icon (1).
        sViewsWithIds.put(R.id.vp_container, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback52;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.flyco.tablayout.CommonTabLayout) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.ivSearch.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback52 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        // Triggers the first pass, which attaches the search listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.VideoViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.fragment.VideoFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.VideoViewModel Vm) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, since
        // executeBindings never reads vm.
        this.mVm = Vm;
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.VideoFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        // 0x2 is not tested in executeBindings, so this rebind changes no view; the next click
        // uses the new proxy.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so bits set during this pass are kept for the next
            // one.
            mDirtyFlags = 0;
        }
        com.brarator.asp.cherry.flag.ui.fragment.VideoFragment.ClickProxy click = mClick;
        // Only a full rebind (0x4) attaches the listener, because mCallback52 never changes.
        if ((dirtyFlags & 0x4L) != 0) {

            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setButtonClick(this.ivSearch, mCallback52);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        com.brarator.asp.cherry.flag.ui.fragment.VideoFragment.ClickProxy click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // click != null
        clickJavaLangObjectNull = (click) != (null);
        // Clicks while mClick is null do nothing; sourceId is ignored because the icon is the only
        // click source.
        if (clickJavaLangObjectNull) {


            click.jumpSearch();
        }
    }
}
