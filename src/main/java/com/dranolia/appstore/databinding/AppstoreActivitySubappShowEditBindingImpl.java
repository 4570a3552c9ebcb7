/*
 * Concrete binding for the subapp show and edit layout. It maps twelve ids to array slots, and
 * mapBindings collects the root and those views into a 13-slot array. Each slot goes to the base
 * constructor with a cast. Setting vm only stores the reference, and executeBindings only clears
 * the dirty word, so this class pushes no data into views; callers drive them through the exposed
 * fields.
 */
package com.dranolia.appstore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.mpsui.button.RoundButton;
import com.brarator.asp.cherry.mpsui.tablayout.SegmentTabLayout;
import com.brarator.asp.cherry.mpsui.titlebar.TopBarLayout;
import com.dranolia.appstore.BR;
import com.dranolia.appstore.R;
import com.dranolia.appstore.data.AppStoreLiveData;
import com.dranolia.appstore.subapp.TouchLinearLayout;

public class AppstoreActivitySubappShowEditBindingImpl extends AppstoreActivitySubappShowEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root TouchLinearLayout, so ids start at slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topbar_layout_id, 1);
        sViewsWithIds.put(R.id.rv_favorite_subapp, 2);
        sViewsWithIds.put(R.id.cl_all_sub_app, 3);
        sViewsWithIds.put(R.id.ll_subapp_header, 4);
        sViewsWithIds.put(R.id.cl_subapp_bar, 5);
        sViewsWithIds.put(R.id.tv_subapp_bar_lable, 6);
        sViewsWithIds.put(R.id.tv_edit_manager, 7);
        sViewsWithIds.put(R.id.rv_favorite_subapp_bar, 8);
        sViewsWithIds.put(R.id.rv_recent_used_subapp, 9);
        sViewsWithIds.put(R.id.ll_tab, 10);
        sViewsWithIds.put(R.id.tab_layout, 11);
        // Twelve ids plus the root give the 13 passed to mapBindings; both numbers must grow
        // together if an id is added.
        sViewsWithIds.put(R.id.recy_recyclerView, 12);
    }

    public AppstoreActivitySubappShowEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private AppstoreActivitySubappShowEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in base field order, not slot order: slot 3 becomes clAllSubApp and slot
        // 0 becomes tllRootView. A slot holding another view type fails its cast here.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[3]
            , (ConstraintLayout) bindings[5]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[10]
            , (RecyclerView) bindings[12]
            , (RecyclerView) bindings[2]
            , (RecyclerView) bindings[8]
            , (RecyclerView) bindings[9]
            , (SegmentTabLayout) bindings[11]
            , (TouchLinearLayout) bindings[0]
            , (TopBarLayout) bindings[1]
            , (RoundButton) bindings[7]
            , (TextView) bindings[6]
            );
        // Root is already known from slot 0; its tag is cleared before setRootTag records this
        // binding on root.
        this.tllRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the null flag in the table below; vm's 0x1 stays clear, and requestRebind
                // schedules executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit remains, which lasts from construction until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id is rejected with false so the caller knows this layout lacks that variable.
        if (BR.vm == variableId) {
            setVm((AppStoreLiveData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable AppStoreLiveData Vm) {
        // Stores the reference without marking a flag or requesting a rebind, so getVm sees it but
        // no views refresh.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to views; clearing the word is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
