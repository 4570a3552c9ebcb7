/*
 * Binds activity_main, whose root FragmentContainerView is the only mapped view. setVm and
 * setClick store their arguments without marking dirty bits or requesting a rebind.
 * executeBindings only clears the flags, so the stored model and click proxy never reach a view
 * through this class. The dirty flags serve hasPendingBindings, which reports true from
 * construction until the first executeBindings pass.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 means the bindings array holds only the root, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields because no LiveData or observable is read from the model.
        super(bindingComponent, root, 0
            , (androidx.fragment.app.FragmentContainerView) bindings[0]
            );
        this.mainFragmentHost.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit this class ever sets, and any non-zero value just means a
                // pass is pending.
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
        // 3: vm
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.MainActivityViewModel) variable);
        }
        // 1: click
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.activity.MainActivity.ClickProxy) variable);
        }
        else {
            // Unknown ids return false and are otherwise ignored.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.MainActivityViewModel Vm) {
        this.mVm = Vm;
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.activity.MainActivity.ClickProxy Click) {
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so change notifications are never handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on the variables, so the pass only clears pending work.
            mDirtyFlags = 0;
        }
    }
}
