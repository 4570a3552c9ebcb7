/*
 * Keeps the activity_glide views in step with a GlidepicViewModel and a click proxy. Setters and
 * LiveData callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * copies and clears those bits under the lock and updates only the views they affect. The bits
 * mean: 0x1 vm.pics emitted, 0x2 vm.isShow emitted, 0x4 a new vm was set, 0x8 a new click proxy
 * was set, and 0x10 a full invalidate. The pics list and the vm go to
 * TabPageBindingAdapter.initUltraViewPager, isShow drives the start button's visibility, and a
 * button tap calls onNext() on the current click proxy.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.brarator.asp.cherry.flag.ui.activity.GlideActivity;

import java.util.ArrayList;

public class ActivityGlideBindingImpl extends ActivityGlideBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGlideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityGlideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 holds vm.pics and slot 1 holds vm.isShow, matching the cases
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (com.brarator.asp.cherry.mpsui.button.RoundButton) bindings[2]
            , (com.brarator.asp.cherry.mpsui.viewpager.UltraViewPager) bindings[1]
            );
        this.btnGuideStart.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewpager.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone is enough for a full pass, because every view check in
                // executeBindings (0x17, 0x15, 0x16 and 0x10) contains that bit.
                mDirtyFlags = 0x10L;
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
            // A null variable is accepted and clears the model. A non-null object of another type
            // throws ClassCastException at this cast.
            setVm((com.brarator.asp.cherry.flag.state.GlidepicViewModel) variable);
        }
        // 1: click
        else if (1 == variableId) {
            setClick((GlideActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.GlidepicViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 reaches both the pics branch (0x15) and the isShow branch (0x16), so a new model
            // re-reads and re-registers both LiveData fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setClick(@Nullable GlideActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // 0x8 is not tested in executeBindings. The listener reads mClick at tap time, so the
            // new proxy is used without touching any view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when a registered LiveData emits. localFieldId picks which bit to mark, and a true
        // result asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPics((androidx.lifecycle.MutableLiveData<java.util.ArrayList<java.lang.Integer>>) object, fieldId);
            case 1 :
                return onChangeVmIsShow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPics(androidx.lifecycle.MutableLiveData<java.util.ArrayList<java.lang.Integer>> VmPics, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShow, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are cleared inside the lock, a LiveData change that arrives
            // mid-pass sets its bit again for the next pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // vm
        com.brarator.asp.cherry.flag.state.GlidepicViewModel vm = mVm;
        // vm.pics.getValue()
        ArrayList<Integer> vmPicsGetValue = null;
        // vm.isShow
        MutableLiveData<Boolean> vmIsShow = null;
        // vm.isShow.getValue()
        boolean vmIsShowGetValue = false;
        // click
        GlideActivity.ClickProxy click = mClick;
        // vm.pics
        MutableLiveData<ArrayList<Integer>> vmPics = null;
        // vm.isShow.getValue() ? View.VISIBLE : View.GONE
        int vmIsShowGetValueViewVISIBLEViewGONE = 0;

        // 0x17 is the union of the pics and isShow triggers, so a click-only change (0x8) skips
        // this whole read block.
        if ((dirtyFlags & 0x17L) != 0) {
            // Entered when pics emitted (0x1), vm changed (0x4) or after a full invalidate (0x10).
            if ((dirtyFlags & 0x15L) != 0) {
                if (vm != null) {
                    vmPics = vm.pics;
                }
                // Registers the current pics LiveData in slot 0, replacing any earlier one. With a
                // null vm, vmPics stays null and vmPicsGetValue is passed on as null.
                updateLiveDataRegistration(0, vmPics);
                if (vmPics != null) {
                    vmPicsGetValue = vmPics.getValue();
                }
            }
            // Entered on 0x2, 0x4 or 0x10, so a change to pics alone (0x1) leaves the button's
            // visibility as it is.
            if ((dirtyFlags & 0x16L) != 0) {
                if (vm != null) {
                    vmIsShow = vm.isShow;
                }
                updateLiveDataRegistration(1, vmIsShow);
                // safeUnbox turns a null LiveData or a null value into false, so a missing flag
                // hides the button.
                vmIsShowGetValue = ViewDataBinding.safeUnbox(vmIsShow != null ? vmIsShow.getValue() : null);
                if ((dirtyFlags & 0x16L) != 0) {
                    if(vmIsShowGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // Example: isShow holding true gives View.VISIBLE, while false or null gives
                // View.GONE, which also removes the button from layout.
                vmIsShowGetValueViewVISIBLEViewGONE = ((vmIsShowGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        if ((dirtyFlags & 0x16L) != 0) {
            this.btnGuideStart.setVisibility(vmIsShowGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Runs only on a full invalidate, so the listener is attached once and stays in place
            // while mClick changes.
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setButtonClick(this.btnGuideStart, mCallback1);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Receives the current list and the model together; both are null when vm is null.
            com.brarator.asp.cherry.flag.ui.bindadapter.TabPageBindingAdapter.initUltraViewPager(this.viewpager, vmPicsGetValue, vm);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        GlideActivity.ClickProxy click = mClick;


        clickJavaLangObjectNull = (click) != (null);
        // A tap with no click proxy set is ignored.
        if (clickJavaLangObjectNull) {
            click.onNext();
        }
    }

}
