/*
 * Concrete fragment_main_new binding that pushes two LiveData strings from the view model into the
 * TopBar and routes the TopBar's right-side click to the click proxy. Setters and LiveData change
 * callbacks each OR a bit into mDirtyFlags under the object lock. The base class later calls
 * executeBindings, which snapshots and clears the bits, re-reads only the values whose bits are
 * set, re-registers the LiveData it observes, and then calls the binding adapters. Bits 0x1 and
 * 0x2 stand for title and right text, 0x4 for the view model, 0x8 for the click proxy and 0x10 for
 * a full invalidate.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMainNewBindingImpl extends FragmentMainNewBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Only the RecyclerView is found by id, in slot 2. mapBindings fills slot 0 (root) and slot 1
    // (TopBar) from the tags those views carry, which is why both tags are cleared below.
    sViewsWithIds.put(com.qizhi.journal.prod.R.id.rv, 2);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback8;

  public FragmentMainNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentMainNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The two local fields match LiveData slots 0 and 1, which executeBindings registers and
    // onFieldChange dispatches on.
    super(bindingComponent, root, 2
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      , (com.example.skin_support_topbarlayout.titlebar.TopBar) bindings[1]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.topbarLayoutId.setTag(null);
    setRootTag(root);
    // listeners
    mCallback8 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
    // Runs after the listener exists, so the first pass, covering every expression under 0x10, can
    // hand mCallback8 to the TopBar adapter.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is part of both masks 0x15 and 0x16, so one invalidate refreshes both the title and
        // the right-click setup.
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
      // 3: vm, 1: click
      if (3 == variableId) {
          setVm((com.brarator.asp.cherry.flag.ui.home.MainViewModel) variable);
      }
      else if (1 == variableId) {
          setClick((com.brarator.asp.cherry.flag.ui.home.MainFragment.ClickProxy) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  public void setVm(@Nullable com.brarator.asp.cherry.flag.ui.home.MainViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
        // A new view model invalidates both derived values: 0x4 is in masks 0x15 and 0x16, so the
        // next pass re-reads title and rightText from it.
        mDirtyFlags |= 0x4L;
    }
    // 3 is the vm id, so observers of this binding's vm property hear of the change before the
    // rebind is scheduled.
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.home.MainFragment.ClickProxy Click) {
    this.mClick = Click;
    synchronized(this) {
        // 0x8 is in neither 0x15 nor 0x16, so changing the click proxy schedules a pass that
        // updates no view. mCallback8 reads mClick at click time instead.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration: 0 for title, 1 for rightText.
    // Returning true tells the base class to schedule a rebind.
    switch (localFieldId) {
        case 0 :
            return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        case 1 :
            return onChangeVmRightText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
    // 0: any property
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmRightText(androidx.lifecycle.MutableLiveData<java.lang.String> VmRightText, int fieldId) {
    // 0: any property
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
      // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
      // and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String vmTitleGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> vmRightText = null;
    com.brarator.asp.cherry.flag.ui.home.MainViewModel vm = mVm;
    androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;
    java.lang.String vmRightTextGetValue = null;
    com.brarator.asp.cherry.flag.ui.home.MainFragment.ClickProxy click = mClick;

    // Example: after only setVm, dirtyFlags is 0x4. Both 0x4 & 0x15 and 0x4 & 0x16 are non-zero,
    // so both LiveData are looked up again. After only a title change (0x1), 0x1 & 0x16 is zero,
    // so rightText is skipped.
    if ((dirtyFlags & 0x17L) != 0) {


      if ((dirtyFlags & 0x15L) != 0) {

        if (vm != null) {
          // read vm.title
          vmTitle = vm.getTitle();
        }
        // Called even when vmTitle is null, so slot 0 stops observing a LiveData from an earlier
        // view model. A non-null value is observed for later changes.
        updateLiveDataRegistration(0, vmTitle);


        // A null vm or title leaves vmTitleGetValue null, and null is what the adapter receives.
        if (vmTitle != null) {
          // read vm.title.getValue()
          vmTitleGetValue = vmTitle.getValue();
        }
      }
      if ((dirtyFlags & 0x16L) != 0) {

        if (vm != null) {
          // read vm.rightText
          vmRightText = vm.getRightText();
        }
        updateLiveDataRegistration(1, vmRightText);


        if (vmRightText != null) {
          // read vm.rightText.getValue()
          vmRightTextGetValue = vmRightText.getValue();
        }
      }
    }
    if ((dirtyFlags & 0x15L) != 0) {

        com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutTitleText(this.topbarLayoutId, vmTitleGetValue);
    }
    if ((dirtyFlags & 0x16L) != 0) {

        // mCallback8 is passed on every right-text update, and the Drawable argument is always
        // null here.
        com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setTopBarLayoutRightClick(this.topbarLayoutId, mCallback8, (Drawable)null, vmRightTextGetValue);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // click
    com.brarator.asp.cherry.flag.ui.home.MainFragment.ClickProxy click = mClick;


    boolean callbackArg_0JavaLangObjectNull = false;
    // click != null
    callbackArg_0JavaLangObjectNull = (click) != (null);
    // A null click proxy makes the tap a no-op. sourceId is not checked, since mCallback8 with id
    // 1 is the only callback this class creates.
    if (callbackArg_0JavaLangObjectNull) {


      click.setting();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.title
      flag 1 (0x2L): vm.rightText
      flag 2 (0x4L): vm
      flag 3 (0x8L): click
      flag 4 (0x10L): null
    flag mapping end*/
}
