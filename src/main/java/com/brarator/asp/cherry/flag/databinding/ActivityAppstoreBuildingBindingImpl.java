/*
 * Binds activity_appstore_building to its views and click handling. The constructor maps three
 * views, wires one click listener and calls invalidateAll, so the first executeBindings pass runs.
 * That pass installs mCallback10 as the TopBar's left-click handler through CommonBindingAdapter.
 * A later tap reaches _internalCallbackOnClick, which reads the current mClick and calls back() on
 * it. Because the listener reads mClick at click time, a later setClick takes effect without
 * running the adapter again. mDirtyFlags is guarded by synchronized(this) and records pending work
 * between the setters and executeBindings.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qizhi.journal.prod.R;

public class ActivityAppstoreBuildingBindingImpl extends ActivityAppstoreBuildingBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps recycleview_top to slot 2 of the bindings array so mapBindings can find it by id.
        // Slots 0 and 1 have no id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycleview_top, 2);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityAppstoreBuildingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 3 covers the root RelativeLayout at index 0, the TopBar at 1 and the
        // RecyclerView at 2, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityAppstoreBuildingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields because nothing in this layout is watched for changes.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.example.skin_support_topbarlayout.titlebar.TopBar) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Tags on these views are cleared after mapping, so later tag lookups on them return null.
        this.mboundView0.setTag(null);
        this.topbarLayoutId.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit that makes executeBindings install the TopBar click handler, and
                // requestRebind schedules that pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a setter or invalidateAll has run since the last executeBindings,
            // which resets the flags to zero.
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
            setVm((com.brarator.asp.cherry.flag.state.DiscoveryViewModel) variable);
        }
        // 1: click
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.activity.AppStoreActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.DiscoveryViewModel Vm) {
        // Only stores the model. No dirty bit is set, no rebind is requested, and executeBindings
        // reads nothing from the view model.
        this.mVm = Vm;
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.activity.AppStoreActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // Sets bit 0x2, which executeBindings clears without acting on, because the listener
            // reads mClick directly when tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed here, so every change notification is reported as not handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // marks its bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // click
        com.brarator.asp.cherry.flag.ui.activity.AppStoreActivity.ClickProxy click = mClick;

        // True only after invalidateAll, so the adapter runs on the first pass and after any full
        // invalidate, not after setClick alone.
        if ((dirtyFlags & 0x4L) != 0) {
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutLeftClick(this.topbarLayoutId, mCallback10, (android.graphics.drawable.Drawable)null);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.brarator.asp.cherry.flag.ui.activity.AppStoreActivity.ClickProxy click = mClick;


        // With no click proxy set, a tap on the TopBar's left button does nothing.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {
            click.back();
        }
    }

}
