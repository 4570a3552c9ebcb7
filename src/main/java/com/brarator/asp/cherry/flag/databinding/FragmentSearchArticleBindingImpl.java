/*
 * Binding for the search-article layout that only locates its views: the root FrameLayout in slot
 * 0, the refresh layout in slot 1 and the list in slot 2. It registers no observable fields and
 * evaluates no expressions, so setVm and setClick just store their values and executeBindings only
 * clears the dirty flags.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qizhi.journal.prod.R;

public class FragmentSearchArticleBindingImpl extends FragmentSearchArticleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers index the 3-element array that mapBindings fills. Slot 0 is taken by
        // the root view, so these ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(com.dranolia.appstore.R.id.recyclerview, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentSearchArticleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSearchArticleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 fits onFieldChange, which returns false for every call.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only flag set here. It keeps hasPendingBindings true until
                // executeBindings clears it.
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
        // Ids 3 and 1 go to the two setters; any other id returns false and stores nothing.
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.SearchViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.fragment.FlagNumberFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.SearchViewModel Vm) {
        // Stores the value without setting a flag, notifying or rebinding, since no view in this
        // binding reads it. getVm returns it unchanged.
        this.mVm = Vm;
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.FlagNumberFragment.ClickProxy Click) {
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to refresh, the pass only resets the flags, so hasPendingBindings returns
        // false afterward.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
