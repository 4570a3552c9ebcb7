/*
 * Concrete binding that forwards taps on its two buttons to the current MineFragment.ClickProxy.
 * The constructor builds two OnClickListener wrappers tagged with source ids 2 and 1.
 * executeBindings installs them only when bit 0x4, set by invalidateAll, is dirty. Each tap comes
 * back through _internalCallbackOnClick, which reads mClick at that moment, so a later setClick
 * takes effect without reinstalling listeners. setVm only stores its value.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutMineTopHeaderBindingImpl extends LayoutMineTopHeaderBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    private final View.OnClickListener mCallback45;
    private final View.OnClickListener mCallback44;

    public LayoutMineTopHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutMineTopHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds btnSearch and slot 1 holds btnSetting; slot 0 is the root ConstraintLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.btnSearch.setTag(null);
        this.btnSetting.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Source ids must match the case labels in _internalCallbackOnClick: 2 routes to the
        // search button's branch and 1 to the setting button's.
        mCallback45 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 2);
        mCallback44 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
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
            setVm((com.brarator.asp.cherry.flag.state.DiscoveryViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.DiscoveryViewModel Vm) {
        this.mVm = Vm;
    }
    @Override
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 does not overlap the 0x4 mask in executeBindings, so setClick alone triggers
            // a rebind that leaves the listeners untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
            mDirtyFlags = 0;
        }
        com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy click = mClick;
        // Example: after setClick the flags are 0x2, and 0x2 & 0x4 is 0, so the listeners stay as
        // the first pass installed them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnSearch.setOnClickListener(mCallback45);
            this.btnSetting.setOnClickListener(mCallback44);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by the source id given to each wrapper; an id with no case does nothing.
        switch(sourceId) {
            case 2: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy click = mClick;



                // A null handler makes the tap a no-op instead of throwing.
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.onClick(this.btnSearch);
                }
                break;
            }
            case 1: {
                // click != null
                boolean clickJavaLangObjectNull1 = false;
                com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy click1 = mClick;



                clickJavaLangObjectNull1 = (click1) != (null);
                if (clickJavaLangObjectNull1) {


                    // Passes btnSetting, the tapped view, to the handler.
                    click1.onClick(this.btnSetting);
                }
                break;
            }
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
