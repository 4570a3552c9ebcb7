/*
 * Keeps fragment_theme's top bar title and listeners in step with a ColorThemeViewModel and a
 * ThemeFragment.ClickProxy. Setters and the observed vm.title LiveData set bits in mDirtyFlags and
 * request a rebind. executeBindings snapshots and clears those bits under the lock, then applies
 * only the work they call for. Two fixed listener objects, one for the radio group and one for the
 * top bar's left button, are installed on full rebinds and forward events to the proxy that is
 * current when each event fires.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brarator.asp.cherry.flag.R;

public class FragmentThemeBindingImpl extends FragmentThemeBinding implements com.brarator.asp.cherry.flag.generated.callback.OnCheckedChangeListener.Listener, com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The two radio buttons have no expressions and are found by id into slots 3 and 4, after
        // the tagged root (0), top bar (1) and radio group (2).
        sViewsWithIds.put(R.id.rb_skin_default, 3);
        sViewsWithIds.put(R.id.rb_skin_black, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.widget.RadioGroup.OnCheckedChangeListener mCallback5;
    /**
     * A radio group change reaches _internalCallbackOnCheckedChanged, and a left-button click
     * reaches _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback4;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentThemeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indexes 0 to 4, matching the highest index assigned above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: bindings[4] is the black skin button and
        // bindings[3] the default one.
        super(bindingComponent, root, 1
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[2]
            , (com.example.skin_support_topbarlayout.titlebar.TopBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the tagged views have their tags cleared; the radio buttons were found by id.
        this.rgSkin.setTag(null);
        this.topbarLayoutId.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.brarator.asp.cherry.flag.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback4 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind so the listeners and title are applied once the view
        // exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any partial bits, because 0x8 redoes every binding.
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
        // Id 3 maps to setVm and id 1 to setClick; any other id yields false.
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.ColorThemeViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.fragment.ThemeFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.ColorThemeViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        // 0x2 is inside mask 0xb, so the title is reread and the LiveData observer is moved to the
        // new model.
        super.requestRebind();
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.ThemeFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        // 0x4 matches neither mask in executeBindings, so nothing in the views changes.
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
        // fieldId 0 means the LiveData's value changed; returning true signals that a rebind is
        // needed, and 0x1 marks the title for reload.
        if (fieldId == 0) {
            synchronized(this) {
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
            // Clearing inside the lock keeps changes flagged during the view updates for the next
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        com.brarator.asp.cherry.flag.state.ColorThemeViewModel vm = mVm;
        com.brarator.asp.cherry.flag.ui.fragment.ThemeFragment.ClickProxy click = mClick;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;

        // For example, a title change sets 0x1, and 0x1 & 0xb is nonzero, so the new value reaches
        // the top bar.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
                // Runs even with a null vm, passing null to unregister the old LiveData.
                updateLiveDataRegistration(0, vmTitle);


                if (vmTitle != null) {
                    // read vm.title.getValue()
                    vmTitleGet = vmTitle.getValue();
                }
        }
        // Listeners are final, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setOnCheckedChangeListener(this.rgSkin, mCallback5);
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutLeftClick(this.topbarLayoutId, mCallback4, null);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutTitleText(this.topbarLayoutId, vmTitleGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.RadioGroup callbackArg_0, int callbackArg_1) {
        // localize variables for thread safety
        // click
        com.brarator.asp.cherry.flag.ui.fragment.ThemeFragment.ClickProxy click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // click != null
        clickJavaLangObjectNull = (click) != (null);
        // sourceId is not consulted because only one checked-change listener exists; the checked
        // button's id is passed on, and events are dropped while mClick is null.
        if (clickJavaLangObjectNull) {



            click.OnCheckedChangeListener(callbackArg_1);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.brarator.asp.cherry.flag.ui.fragment.ThemeFragment.ClickProxy click = mClick;



        // click != null
        clickJavaLangObjectNull = (click) != (null);
        // Only one click listener exists, so every click means back; it is ignored while mClick is
        // null.
        if (clickJavaLangObjectNull) {


            click.back();
        }
    }
}
