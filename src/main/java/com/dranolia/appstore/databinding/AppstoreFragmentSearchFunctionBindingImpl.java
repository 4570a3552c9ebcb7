/*
 * Concrete binding for the search function layout. Its constructor has mapBindings fill an 8-slot
 * array, with slot 0 holding the root RelativeLayout and slots 1 to 7 holding the views listed in
 * sViewsWithIds. It then hands those slots to the base class in the base class's own parameter
 * order. After that, dirty flags under the object's lock track pending work: invalidateAll sets
 * them, executeBindings clears them, and the vm and click setters only store references.
 */
package com.dranolia.appstore.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranolia.appstore.BR;
import com.dranolia.appstore.R;

public class AppstoreFragmentSearchFunctionBindingImpl extends AppstoreFragmentSearchFunctionBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Each id maps to its slot in the bindings array; for example flex_history_record goes to slot
    // 5, which the constructor casts to FlexboxLayout and passes as flexHistoryRecord.
    sViewsWithIds.put(R.id.qmui_topbar_layout, 1);
    sViewsWithIds.put(R.id.ll_search_layout, 2);
    sViewsWithIds.put(R.id.rl_history_search_record, 3);
    sViewsWithIds.put(R.id.iv_search_delete, 4);
    sViewsWithIds.put(R.id.flex_history_record, 5);
    sViewsWithIds.put(R.id.flex_hot_search, 6);
    sViewsWithIds.put(R.id.rv_search_record, 7);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  private long mDirtyFlags = -1L;

  public AppstoreFragmentSearchFunctionBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private AppstoreFragmentSearchFunctionBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.flexbox.FlexboxLayout) bindings[5]
        , (com.google.android.flexbox.FlexboxLayout) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (com.brarator.asp.cherry.mpsui.titlebar.TopBarLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
    );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clearing the tag removes the marker mapBindings used to locate the root, so the view no
    // longer carries it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Set under the lock so hasPendingBindings on another thread sees a consistent value;
      // requestRebind then schedules executeBindings.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((com.dranolia.appstore.state.SearchAppViewModel) variable);
    } else if (BR.click == variableId) {
      setClick((com.dranolia.appstore.SearchFunctionFragment.ClickProxy) variable);
    } else {
      // Unknown ids leave both fields untouched and report false.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.dranolia.appstore.state.SearchAppViewModel Vm) {
    this.mVm = Vm;
  }

  @Override
  public void setClick(
      @Nullable com.dranolia.appstore.SearchFunctionFragment.ClickProxy Click) {
    this.mClick = Click;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
