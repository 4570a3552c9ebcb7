/*
 * Concrete fragment_main binding that picks the root LinearLayout, ViewPager2 and TabLayout out of
 * the inflated tree and stores the view model and click proxy without binding any expression to
 * them. The constructor maps and tags the views, then invalidates so the base class schedules a
 * first pass. That pass, executeBindings, only clears the dirty bits, because no expression reads
 * either variable.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMainBindingImpl extends FragmentMainBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array: slot 1 for the view pager and slot 2 for the tab
   * layout, with the root in slot 0, hence the size 3 given to mapBindings.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(com.qizhi.journal.prod.R.id.view_pager, 1);
    sViewsWithIds.put(com.qizhi.journal.prod.R.id.tabsegment_main, 2);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No local fields are tracked, which is why onFieldChange can return false for every change.
    super(bindingComponent, root, 0
      , (com.google.android.material.tabs.TabLayout) bindings[2]
      , (androidx.viewpager2.widget.ViewPager2) bindings[1]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // setRootTag ties the root back to this binding so that a later lookup of the binding from
    // that view finds this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Field initializers run after super returns, so mDirtyFlags goes from all bits set to
        // just 0x4 here. Either value keeps hasPendingBindings true until executeBindings runs.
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
    // Returns false for any id other than 3 or 1, telling the caller this layout declares no such
    // variable. A wrong object type for a known id fails with ClassCastException.
    boolean variableSet = true;
      // 3: vm, 1: click
      if (3 == variableId) {
          setVm((com.brarator.asp.cherry.flag.state.MainViewModel) variable);
      }
      else if (1 == variableId) {
          setClick((com.brarator.asp.cherry.flag.ui.fragment.MainFragment.ClickProxy) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  public void setVm(@Nullable com.brarator.asp.cherry.flag.state.MainViewModel Vm) {
    // Only stored: no dirty bit or rebind follows, as nothing in executeBindings reads mVm.
    // setClick behaves the same way.
    this.mVm = Vm;
  }
  public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.MainFragment.ClickProxy Click) {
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
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
