/*
 * Wires fragment_theme2's views to a Theme2ViewModel and a Theme2Fragment.ClickProxy through a bit
 * mask of pending changes. Setters and the observed vm.title LiveData OR bits into mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears the mask under the lock, pushes the
 * title into the top bar and, on a full rebind, installs the click listeners. Those listeners
 * forward to _internalCallbackOnClick, which reads mClick at click time, so swapping the proxy
 * needs no view update.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brarator.asp.cherry.flag.R;

public class FragmentTheme2BindingImpl extends FragmentTheme2Binding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions are found by id, so the recycler view lands in slot 3,
        // after the tagged root (0), top bar (1) and button (2).
        sViewsWithIds.put(R.id.recycle_view_theme, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback11;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentTheme2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTheme2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved; slot 0 holds the vm.title LiveData.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.example.skin_support_topbarlayout.titlebar.TopBar) bindings[1]
            );
        // The tags only served to locate views during mapBindings; the id-found recycler view is
        // left as is.
        this.btnApply.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topbarLayoutId.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 2);
        // These numbers come back as sourceId, letting the callback tell the top bar's left button
        // (1) from the apply button (2).
        mCallback11 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already redoes every binding.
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
        // Id 3 routes to setVm and id 1 to setClick; any other id returns false to report that the
        // layout has no such variable.
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.Theme2ViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.Theme2ViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        // 0x2 falls within mask 0xb, so the next pass rereads vm.title and moves the observer to
        // the new LiveData.
        super.requestRebind();
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        // 0x4 lies outside both masks tested in executeBindings, so this rebind touches no view;
        // the new proxy is used on the next click.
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
        // fieldId 0 means the LiveData's value changed; setting 0x1 and returning true has the
        // base class schedule a rebind that reloads the title.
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
            // Snapshot and clear under the lock, so changes flagged while views update start a
            // fresh pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        com.brarator.asp.cherry.flag.state.Theme2ViewModel vm = mVm;
        com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment.ClickProxy click = mClick;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;

        // 0xb is 0x1|0x2|0x8; after setVm alone the mask is 0x2, and 0x2 & 0xb = 0x2 is nonzero,
        // so the title is reread.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
                // Runs even when vm is null, and passing null drops the observer from the previous
                // LiveData.
                updateLiveDataRegistration(0, vmTitle);


                if (vmTitle != null) {
                    // read vm.title.getValue()
                    vmTitleGet = vmTitle.getValue();
                }
        }
        // Only a full rebind installs the listeners, since they are final objects that never
        // change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.btnApply.setOnClickListener(mCallback12);
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutLeftClick(this.topbarLayoutId, mCallback11, null);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // With no vm, or no value posted yet, null is passed as the title.
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutTitleText(this.topbarLayoutId, vmTitleGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment.ClickProxy click = mClick;



        // Clicks arriving while mClick is null are ignored in both cases.
        switch(sourceId) {
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.back();
                }
                break;
            }
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.applyTheme();
                }
                break;
            }
        }
    }
}
