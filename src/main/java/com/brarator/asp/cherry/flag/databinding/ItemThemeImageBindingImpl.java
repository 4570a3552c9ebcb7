/*
 * Concrete row binding that copies a ThemeData's checked state, name and icon into the CheckBox
 * and ImageView. With no id table, mapBindings finds all three views by tag: slot 0 is the root
 * ConstraintLayout, 1 the image and 2 the checkbox. setItem sets dirty bit 0x1 and invalidateAll
 * sets bit 0x4. executeBindings takes and clears the flags under the monitor, then refreshes the
 * views when either bit is set. setClick stores its value without marking anything dirty.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemThemeImageBindingImpl extends ItemThemeImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // A null table means no view in this layout is looked up by id.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public ItemThemeImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemThemeImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.cbAgree.setTag(null);
        this.image.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 so the first executeBindings applies whatever item is present, even none.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        if (2 == variableId) {
            setItem((com.brarator.asp.cherry.flag.bean.ThemeData) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.brarator.asp.cherry.flag.bean.ThemeData Item) {
        this.mItem = Item;
        synchronized(this) {
            // Marks the item dirty before notifying property 2 and requesting a rebind, so the
            // scheduled executeBindings sees the bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.Theme2Fragment.ClickProxy Click) {
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setItem that arrives during the view
            // updates sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brarator.asp.cherry.flag.bean.ThemeData item = mItem;
        boolean checked = false;
        java.lang.String name = null;
        java.lang.String icon = null;

        // Mask 0x5 covers both bits. After setItem on a freshly built row the flags are 0x4|0x1 =
        // 0x5, and 0x5 & 0x5 is nonzero, so item is read.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves checked false and name and icon null, and those defaults are
                // still written to the views below.
                if (item != null) {
                    // read item.name
                    name = item.getName();
                    // read item.icon
                    icon = item.getIcon();
                    // read item.checked
                    checked = item.getChecked();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbAgree, checked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cbAgree, name);
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.imgBackground(this.image, icon, 0, 0);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
