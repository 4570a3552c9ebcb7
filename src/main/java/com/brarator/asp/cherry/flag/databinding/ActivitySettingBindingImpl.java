/*
 * Wires the settings screen's tappable rows and logout button to a SettingActivity.ClickProxy. The
 * constructor resolves 22 view slots, passes them to ActivitySettingBinding, and builds eight
 * click callbacks with source ids 1 to 8. executeBindings attaches them on each full invalidation,
 * and _internalCallbackOnClick routes each id to the proxy: ids 1 to 7 pass the tapped view, and
 * id 8 calls loginOut. Dirty bits live in one long guarded by synchronizing on this, and setClick
 * swaps the proxy without reattaching listeners because the callbacks read it at tap time.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qizhi.journal.prod.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 9 to 21 are found by view id. Slots 0 to 8, which hold the root and the clickable
        // views, come from the layout's binding tags, and the constructor clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar_layout_id, 9);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_font_size, 10);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_collec, 11);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.rl_item_mid, 12);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_app_version, 13);
        sViewsWithIds.put(R.id.tv_version, 14);
        sViewsWithIds.put(R.id.iv_new, 15);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_ipc, 16);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_ipc, 17);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_ipc_detail, 18);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_write_off, 19);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_write_off, 20);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.sl_contain, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback17;
    /**
     * Fields pair with source ids as follows: 13→1, 14→2, 15→3, 16→4, 17→5, 18→6, 19→7, 20→8. The
     * source id, not the field name, decides which branch handles a tap.
     */
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback19;
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback18;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 22 slots cover indices 0 to 21, and every index read by the private constructor must
        // fall inside this range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must follow the base constructor's parameter order. For example,
        // bindings[8] is cast to Button for llSettingLoginout, and a mismatch between a slot and
        // its view type fails with ClassCastException at construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.lihang.ShadowLayout) bindings[21]
            , (com.example.skin_support_topbarlayout.titlebar.TopBar) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            );
        // Clears the tags on the views located by tag, slots 0 to 8, after they have been
        // captured.
        this.llIpc.setTag(null);
        this.llSettingLoginout.setTag(null);
        this.llSettingScu.setTag(null);
        this.llSettingTheme.setTag(null);
        this.llSettingTheme2.setTag(null);
        this.llSettingVersion.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlItemFontSize.setTag(null);
        this.rlItemWriteOff.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 5);
        mCallback15 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        mCallback19 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 7);
        mCallback20 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 8);
        mCallback16 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 4);
        mCallback14 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 2);
        mCallback18 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 6);
        // Sets bit 0x4 so that the first binding pass attaches all eight listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than ORing in 0x4, so a pending 0x2 from setClick is
                // dropped. The proxy is read at tap time regardless.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, even 0x2 alone, which executeBindings then clears
            // without touching a view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 expects a LoginDataViewModel and id 1 expects the ClickProxy. Unknown ids return
        // false, telling the caller the variable does not belong to this layout.
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.LoginDataViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.LoginDataViewModel Vm) {
        this.mVm = Vm;
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy Click) {
        // The field is assigned before the flag update and rebind request, so the next tap sees
        // the new proxy no matter when executeBindings runs.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // variable id of "click"
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock; a setClick that arrives
        // after this block sets 0x2 for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // click
        com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

        // For example, a fresh binding's flags are 0x4, so all eight listeners go on. A later
        // setClick leaves only 0x2, this test fails, and the listeners stay as they are.
        if ((dirtyFlags & 0x4L) != 0) {

            this.llIpc.setOnClickListener(mCallback18);
            this.llSettingLoginout.setOnClickListener(mCallback20);
            this.llSettingScu.setOnClickListener(mCallback15);
            this.llSettingTheme.setOnClickListener(mCallback13);
            this.llSettingTheme2.setOnClickListener(mCallback14);
            this.llSettingVersion.setOnClickListener(mCallback17);
            this.rlItemFontSize.setOnClickListener(mCallback16);
            this.rlItemWriteOff.setOnClickListener(mCallback19);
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
                com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // Passing the row itself lets the single onClick method tell the rows apart by
                    // the view it receives.
                    click.onClick(llSettingTheme);
                }
                break;
            }
            case 2: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.onClick(llSettingTheme2);
                }
                break;
            }
            case 3: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.onClick(llSettingScu);
                }
                break;
            }
            case 4: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.onClick(rlItemFontSize);
                }
                break;
            }
            case 5: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.onClick(llSettingVersion);
                }
                break;
            }
            case 6: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.onClick(llIpc);
                }
                break;
            }
            case 7: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.onClick(rlItemWriteOff);
                }
                break;
            }
            case 8: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.brarator.asp.cherry.flag.ui.activity.SettingActivity.ClickProxy click = mClick;

                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    // Unlike ids 1 to 7, the logout button calls a dedicated method instead of
                    // onClick with its view.
                    click.loginOut();
                }
                break;
            }
        }
    }
}
