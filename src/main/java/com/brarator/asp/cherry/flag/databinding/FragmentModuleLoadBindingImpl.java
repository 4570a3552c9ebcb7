/*
 * Binds the module-load screen's views to a ModuleLoadViewModel and a ClickProxy. Setting vm sets
 * a bit in mDirtyFlags and asks for a rebind, and so does a change in vm's title or titleTip
 * LiveData or its funcDescription ObservableField. executeBindings then takes and clears those
 * bits under the object lock and refreshes only the views whose bits were set. Text typed into
 * tvShowFunc flows back into vm.funcDescription through an inverse listener, and both click
 * callbacks dispatch through _internalCallbackOnClick to whatever ClickProxy is held at tap time.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brarator.asp.cherry.flag.R;

public class FragmentModuleLoadBindingImpl extends FragmentModuleLoadBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // llDesc has no binding expression, so it is located by id and placed in slot 6 of the
        // bindings array; slots 0 to 5 hold the root and the bound views.
        sViewsWithIds.put(R.id.llDesc, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Click listeners carrying source ids 1 and 2; both route taps back into
     * _internalCallbackOnClick on this binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    // Inverse Binding Event Handlers

    private InverseBindingListener tvShowFuncandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when tvShowFunc's text changes and copies the new text into vm.funcDescription; if
        // vm or its funcDescription is null, the text is dropped and nothing is written.
        @Override
        public void onChange() {
            // Inverse of mVm.funcDescription
            //         is mVm.funcDescription.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(tvShowFunc);
            // mVm != null
            boolean mVmJavaLangObjectNull = false;
            // mVm.funcDescription != null
            boolean mVmFuncDescriptionJavaLangObjectNull = false;
            // mVm
            com.brarator.asp.cherry.flag.ui.home.ModuleLoadViewModel mVm = FragmentModuleLoadBindingImpl.this.mVm;
            // mVm.funcDescription
            androidx.databinding.ObservableField<java.lang.String> mVmFuncDescription = null;



            mVmJavaLangObjectNull = (mVm) != (null);
            if (mVmJavaLangObjectNull) {


                mVmFuncDescription = mVm.funcDescription;

                mVmFuncDescriptionJavaLangObjectNull = (mVmFuncDescription) != (null);
                if (mVmFuncDescriptionJavaLangObjectNull) {




                    // A changed value notifies the observer registered in slot 2, which marks flag
                    // 0x4, so the next executeBindings pass writes this text back into tvShowFunc.
                    mVmFuncDescription.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentModuleLoadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root ConstraintLayout, 1 the TopBar, 2 and 5 the plain
        // TextViews, 3 tvShowFunc, 4 llSettingBooksAddress and 6 llDesc.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentModuleLoadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching onFieldChange cases 0 to 2 for title,
        // titleTip and funcDescription.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.example.skin_support_topbarlayout.titlebar.TopBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // The tags used to find these views during mapping are cleared once each view is held in a
        // field.
        this.llSettingBooksAddress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.topbarLayoutId.setTag(null);
        this.tvShowFunc.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 2);
        // Leaves only flag 5 set. Every mask in executeBindings includes 0x20, so the first pass
        // reads all three values and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR: any pending bits are replaced by flag 5, which
            // still covers every block in executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including click's 0x10, reports pending work until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 3 and 1 map to vm and click; any other id is ignored and reported as not
        // set by returning false.
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.ui.home.ModuleLoadViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.home.ModuleLoadFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.ui.home.ModuleLoadViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Flag 3 (0x8) is in all three value masks, so a new vm re-reads and re-registers
            // title, titleTip and funcDescription. For example, dirty 0x8 gives 0x8 & 0x29 = 0x8,
            // which is nonzero, while 0x8 & 0x20 = 0 skips the one-time listener block.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.home.ModuleLoadFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // Flag 4 (0x10) appears in no mask of executeBindings, so changing click refreshes no
            // view; the new ClickProxy takes effect because _internalCallbackOnClick reads mClick
            // on each tap.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1 and 2 are the slots used by the registration calls in executeBindings;
        // any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmTitleTip((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmFuncDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
        // Only fieldId 0 counts as a change of the whole value; other field ids leave the flags
        // untouched and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTitleTip(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitleTip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFuncDescription(androidx.databinding.ObservableField<java.lang.String> VmFuncDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared in one locked step, so a change that arrives while
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;
        java.lang.String vmTitleGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> vmFuncDescription = null;
        com.brarator.asp.cherry.flag.ui.home.ModuleLoadViewModel vm = mVm;
        java.lang.String vmTitleTipGetValue = null;
        java.lang.String vmFuncDescriptionGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTitleTip = null;
        com.brarator.asp.cherry.flag.ui.home.ModuleLoadFragment.ClickProxy click = mClick;

        // 0x29 is title (0x1), vm (0x8) or invalidate-all (0x20). For example, a title LiveData
        // change sets only 0x1, so just this block and the top bar title update run.
        if ((dirtyFlags & 0x29L) != 0) {



                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.title;
                }
                // Re-points slot 0 at the current title LiveData, which is null when vm is null,
                // so later title changes arrive as onFieldChange case 0.
                updateLiveDataRegistration(0, vmTitle);


                if (vmTitle != null) {
                    // read vm.title.getValue()
                    vmTitleGetValue = vmTitle.getValue();
                }
        }
        // 0x2a combines titleTip (0x2) with vm and invalidate-all.
        if ((dirtyFlags & 0x2aL) != 0) {



                if (vm != null) {
                    // read vm.titleTip
                    vmTitleTip = vm.titleTip;
                }
                updateLiveDataRegistration(1, vmTitleTip);


                if (vmTitleTip != null) {
                    // read vm.titleTip.getValue()
                    vmTitleTipGetValue = vmTitleTip.getValue();
                }
        }
        // 0x2c combines funcDescription (0x4) with vm and invalidate-all; this field is an
        // ObservableField, so it uses updateRegistration rather than the LiveData variant.
        if ((dirtyFlags & 0x2cL) != 0) {



                if (vm != null) {
                    // read vm.funcDescription
                    vmFuncDescription = vm.funcDescription;
                }
                updateRegistration(2, vmFuncDescription);


                if (vmFuncDescription != null) {
                    // read vm.funcDescription.get()
                    vmFuncDescriptionGet = vmFuncDescription.get();
                }
        }
        // Runs only after invalidateAll. It attaches the click callbacks, sets the fixed string
        // resource on mboundView5, and hooks the inverse listener as tvShowFunc's text watcher.
        if ((dirtyFlags & 0x20L) != 0) {

            this.llSettingBooksAddress.setOnClickListener(mCallback22);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, this.mboundView5.getResources().getString(R.string.cherry_demo_kit_show_ui));
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutLeftClick(this.topbarLayoutId, mCallback21, (android.graphics.drawable.Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvShowFunc, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvShowFuncandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // A null vm or titleTip leaves vmTitleTipGetValue null, and that null is what gets
            // passed here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmTitleTipGetValue);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutTitleText(this.topbarLayoutId, vmTitleGetValue);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShowFunc, vmFuncDescriptionGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // click
        com.brarator.asp.cherry.flag.ui.home.ModuleLoadFragment.ClickProxy click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        switch(sourceId) {
            // Source 2 comes from llSettingBooksAddress and 1 from the top bar's left click; a
            // null click makes either tap do nothing, and unknown ids fall through.
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.naviPage();
                }
                break;
            }
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {



                    click.back();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.titleTip
        flag 2 (0x4L): vm.funcDescription
        flag 3 (0x8L): vm
        flag 4 (0x10L): click
        flag 5 (0x20L): null
    flag mapping end*/
}
