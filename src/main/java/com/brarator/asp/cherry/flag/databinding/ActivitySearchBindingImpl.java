/*
 * Connects the search screen's inflated views to a SearchActivity.ClickProxy. The constructor
 * gathers the views into an indexed array, hands most of them to the base binding, and wraps two
 * click callbacks, each carrying a numeric source id. A long of dirty bits, guarded by
 * synchronizing on this, records what must be rebound: invalidateAll and setClick set bits and
 * request a rebind, and executeBindings later consumes them. Taps come back through
 * _internalCallbackOnClick, which reads the current proxy at tap time, so replacing the proxy
 * needs no listener reattachment.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarator.asp.cherry.flag.R;

public class ActivitySearchBindingImpl extends ActivitySearchBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array, so slots 5 to 16 are found by id. Slots 0
        // to 4 are located through the layout's binding tags, which the constructor clears
        // afterward.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_search, 5);
        sViewsWithIds.put(R.id.iv_search, 6);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.et_search, 7);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.ll_search_layout, 8);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.recycler_history, 9);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.recycler_hot, 10);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.ll_record, 11);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.rv_search_record, 12);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.tv_article, 13);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.tv_video, 14);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.rv_search_news, 15);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.rv_search_video, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    // listeners
    private final View.OnClickListener mCallback7;
    /**
     * mCallback7 carries source id 2 and goes on ivSearchDelete; mCallback6 carries source id 1
     * and goes on tvCancle. Both are created once in the constructor and never replaced.
     */
    private final View.OnClickListener mCallback6;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 17 slots, one for each index from 0 to 16 used by the private constructor.
        // A smaller size would make its casts fail with ArrayIndexOutOfBoundsException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, so onFieldChange never has a field to
        // report. Views are passed in the base class's parameter order, and each index must match
        // its view's slot; for example, bindings[7] is the EditText registered under et_search.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the tags that located slots 0 to 4 once the views are captured; setRootTag then
        // associates the root view with this binding.
        this.flRecord.setTag(null);
        this.ivSearchDelete.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.tvCancle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit so that the first executeBindings attaches both click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x4 rather than ORing it in; 0x4 is the only bit
                // executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x2 from setClick, even though
            // executeBindings acts only on 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 3 takes a SearchViewModel and id 1 takes a ClickProxy. An object of the wrong type
        // for a matched id throws ClassCastException, and any other id returns false without
        // changing anything.
        boolean variableSet = true;
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.SearchViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.activity.SearchActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.SearchViewModel Vm) {
        this.mVm = Vm;
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.activity.SearchActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // Marks bit 0x2, which executeBindings does not act on. The click callbacks read
            // mClick when tapped, so the new proxy, or null, applies to the next tap without
            // reattaching listeners.
            mDirtyFlags |= 0x2L;
        }
        // variable id of "click"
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
        // Copies and clears the flags under the lock, so a setClick arriving during the pass sets
        // bits for the next pass instead of being wiped. For example, flags of 0x6 are read here,
        // 0x6 & 0x4 = 4 so the listeners are bound, and 0 is left behind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // click
        com.brarator.asp.cherry.flag.ui.activity.SearchActivity.ClickProxy click = mClick;

        // Only a full invalidation reattaches listeners. After a lone setClick the flags are 0x2,
        // 0x2 & 0x4 is 0, and this block is skipped.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivSearchDelete.setOnClickListener(mCallback7);
            this.tvCancle.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SearchActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.back();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SearchActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.delete();
                }
                break;
            }
        }
    }
}
