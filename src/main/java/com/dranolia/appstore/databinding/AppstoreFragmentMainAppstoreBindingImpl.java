/*
 * Binds the main app store fragment layout: it maps the root RelativeLayout and the rv_group
 * RecyclerView into the base class's view fields and accepts vm and click variables. The
 * constructor first collects views through mapBindings, then clears the root tag, attaches the
 * binding to the root and marks everything dirty. Dirty state lives in mDirtyFlags under the
 * object's lock. invalidateAll sets it and executeBindings resets it to zero, and
 * hasPendingBindings only checks whether it is nonzero.
 */
package com.dranolia.appstore.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranolia.appstore.BR;
import com.dranolia.appstore.R;

public class AppstoreFragmentMainAppstoreBindingImpl extends AppstoreFragmentMainAppstoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 of the bindings array; slot 0 is the root, so mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.rv_group, 1);
    }
    private long mDirtyFlags = -1L;

    public AppstoreFragmentMainAppstoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AppstoreFragmentMainAppstoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.flAppstoreLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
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
        // Returns false for any id other than vm or click, so callers can tell the variable
        // belongs to another layout.
        if (BR.vm == variableId) {
            setVm((com.dranolia.appstore.state.AppStoreViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.dranolia.appstore.MainAppStoreFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.dranolia.appstore.state.AppStoreViewModel Vm) {
        this.mVm = Vm;
    }
    @Override
    public void setClick(@Nullable com.dranolia.appstore.MainAppStoreFragment.ClickProxy Click) {
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
