/*
 * Concrete binding for activity_agree. It shows the view model's title LiveData in the TopBar and
 * routes the TopBar's left click to ClickProxy.back. setVm, setClick, invalidateAll and title
 * changes each set a bit in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views they touch.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.qizhi.journal.prod.R;

public class ActivityAgreeBindingImpl extends ActivityAgreeBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the WebView is listed by id. The TopBar carries a binding expression, so
        // mapBindings finds it through its tag and puts it in slot 1.
        sViewsWithIds.put(R.id.web_contain, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityAgreeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityAgreeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 watches the vm.title LiveData.
        super(bindingComponent, root, 1
            , (com.example.skin_support_topbarlayout.titlebar.TopBar) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tag that mapBindings used to find the TopBar.
        this.topbarLayoutId.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 stands for the bindings that depend on no variable. Setting it forces both
                // the title and the click listener to be applied.
                mDirtyFlags = 0x8L;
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
        // 3 is the id of the "vm" variable, 1 of "click"
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.MineViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.activity.AgreementActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.MineViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Raising 0x2 makes the next executeBindings re-read vm.title and move its observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.activity.AgreementActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // 0x4 is not tested in executeBindings, because the click proxy is read at tap time
            // and setting it needs no view update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == 0) {
            synchronized (this) {
                    // Flag 0x1 makes the next pass re-read the title value, and returning true
                    // asks for a rebind.
                    mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        com.brarator.asp.cherry.flag.state.MineViewModel vm = mVm;
        java.lang.String vmTitleVmGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;

        // 0xb is 0x1, 0x2 and 0x8 combined, so a title change, a new vm or a full invalidate all
        // recompute the title. For example, setVm alone leaves 0x2, and 0x2 & 0xb is nonzero.
        if ((dirtyFlags & 0xbL) != 0) {

                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
                // Moves observation slot 0 to the current LiveData, or drops it when vm or its
                // title is null, so an old model stops triggering rebinds.
                updateLiveDataRegistration(0, vmTitle);

                if (vmTitle != null) {
                    // read vm.title.getValue()
                    vmTitleVmGetValue = vmTitle.getValue();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // With no vm, or with a title holding null, null is passed to the adapter.
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutTitleText(this.topbarLayoutId, vmTitleVmGetValue);
        }
        // Only the full-invalidate flag attaches the listener. It is set on the first pass and not
        // again after setVm or a title change.
        if ((dirtyFlags & 0x8L) != 0) {
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutLeftClick(this.topbarLayoutId, mCallback2, (android.graphics.drawable.Drawable) null);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // click != null
        boolean clickJavaLangObjectNull = false;
        // sourceId is not checked, because this binding has only one callback. mClick is read at
        // tap time, and a null proxy makes the tap do nothing.
        com.brarator.asp.cherry.flag.ui.activity.AgreementActivity.ClickProxy click = mClick;

        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {
            click.back();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm
        flag 2 (0x4L): click
        flag 3 (0x8L): null
    flag mapping end*/
}
