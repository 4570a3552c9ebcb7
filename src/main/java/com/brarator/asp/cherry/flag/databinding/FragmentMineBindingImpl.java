/*
 * Connects the "mine" screen layout to a MineViewModel and a MineFragment.ClickProxy. The public
 * constructor finds every view once with mapBindings into a 44-slot array, hands them to the
 * superclass, and builds fourteen click listeners, each holding this object and a source id.
 * Setters and observable-field callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits, re-reads only the affected values,
 * re-subscribes to the two ObservableFields, and pushes text and listeners to the views. Clicks
 * return through _internalCallbackOnClick, which maps the source id to its view and passes it to
 * whichever click proxy is current at that moment.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentMineBindingImpl extends FragmentMineBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are passed to mapBindings, so every view comes from this layout's own
     * hierarchy.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs to their slots in the bindings array; these are the views that carry no
     * binding expression and are found by ID rather than by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 17 through 43 are filled by ID; the array size of 44 passed to mapBindings must
        // stay one larger than the highest slot used here.
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.view, 17);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_msg, 18);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.textView4, 19);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.imageView4, 20);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.imageView, 21);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.imageView2, 22);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.imageView3, 23);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.textView, 24);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.textView3, 25);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.imageView_coin, 26);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.ll_contain, 27);
        sViewsWithIds.put(com.qizhi.journal.prod.R.id.iv_collect, 28);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_collec, 29);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_likes, 30);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_likes, 31);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_subscription, 32);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_subscription, 33);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_history, 34);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_history, 35);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_comment, 36);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_comment, 37);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_feedback, 38);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_feedback, 39);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_about, 40);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_about, 41);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.iv_setting, 42);
        sViewsWithIds.put(com.brarator.asp.cherry.flag.R.id.tv_label_setting, 43);
    }
    // dirty flags: bit 0 vm.userName, bit 1 vm.qzsum, bit 2 vm, bit 3 click, bit 4 all
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    /**
     * Each listener field is final and built once in the constructor, and the number in its name
     * is not its source id; for example mCallback47 carries id 10, which _internalCallbackOnClick
     * routes to rlItemHistory.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;

    /**
     * Walks the root view once to fill a 44-element array, then defers to the private constructor,
     * which casts each slot to its view type.
     */
    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding watches: vm.userName at local id 0
        // and vm.qzsum at local id 1, matching onFieldChange and updateRegistration.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (com.brarator.asp.cherry.base.ui.widget.RoundImageView) bindings[26]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.LinearLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[17]
            );
        // Clears the layout tags that mapBindings used to find these bound views, so the tags are
        // free for other uses once the views have been found.
        this.clMoneyLayout.setTag(null);
        this.imgMeAvatar.setTag(null);
        this.llQizhiCoinLayout.setTag(null);
        // The root FrameLayout in slot 0 is kept only here, because the superclass constructor
        // does not take it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.qmuiFrameLayout.setTag(null);
        this.rlItemAbout.setTag(null);
        this.rlItemCollect.setTag(null);
        this.rlItemComment.setTag(null);
        this.rlItemFeedback.setTag(null);
        this.rlItemHistory.setTag(null);
        this.rlItemLikes.setTag(null);
        this.rlItemMsg.setTag(null);
        this.rlItemSetting.setTag(null);
        this.rlItemSubscription.setTag(null);
        this.tvCoin.setTag(null);
        this.tvLabelMoney.setTag(null);
        this.tvMeName.setTag(null);
        // Associates this binding with the root view, so later lookups of the binding for that
        // root return this instance.
        setRootTag(root);
        // listeners
        mCallback39 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 2);
        mCallback47 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 10);
        mCallback43 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 6);
        mCallback42 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 5);
        mCallback50 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 13);
        mCallback48 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 11);
        mCallback44 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 7);
        mCallback51 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 14);
        mCallback49 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 12);
        mCallback45 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 8);
        mCallback40 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 3);
        mCallback38 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 1);
        mCallback46 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 9);
        mCallback41 = new com.brarator.asp.cherry.flag.generated.callback.OnClickListener(this, 4);
        // Runs last so that all fourteen listener fields exist before the first executeBindings
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags takes this object's lock, so a change flagged while
        // executeBindings runs is kept for the next pass.
        synchronized(this) {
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
        if (3 == variableId) {
            setVm((com.brarator.asp.cherry.flag.state.MineViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.MineViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmQzsum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmUserName(androidx.databinding.ObservableField<java.lang.String> VmUserName, int fieldId) {
        // Field id 0 is the notification an ObservableField sends when its whole value is set;
        // other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmQzsum(androidx.databinding.ObservableField<java.lang.String> VmQzsum, int fieldId) {
        // Bit 0x2 appears only in the 0x16 and 0x17 masks, so a qzsum change updates tvCoin alone
        // and leaves tvMeName untouched.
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
        // The flags are copied and cleared in one locked step, so a change arriving mid-pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmUserNameGet = null;
        // mClick and mVm are read once into locals, so the whole pass uses one consistent pair
        // even if a setter runs meanwhile.
        com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy clickProxy = mClick;
        androidx.databinding.ObservableField<java.lang.String> vmUserName = null;
        java.lang.String vmQzsumGet = null;
        com.brarator.asp.cherry.flag.state.MineViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmQzsum = null;

        // 0x17 is the union of every bit that can change either text value; a pass caused only by
        // setClick (0x8) skips this block.
        if ((dirtyFlags & 0x17L) != 0) {


            // Example: after setVm the flags are 0x4, and 0x4 & 0x15 = 0x4, so userName is fetched
            // again from the new vm.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (vm != null) {
                        // read vm.userName
                        vmUserName = vm.getUserName();
                    }
                    // Called even when vmUserName is null, so the listener on a previous field is
                    // dropped and only the current field can trigger onChangeVmUserName.
                    updateRegistration(0, vmUserName);


                    if (vmUserName != null) {
                        // read vm.userName.get()
                        vmUserNameGet = vmUserName.get();
                    }
            }
            // 0x16 covers the qzsum bit, the vm bit and the all bit.
            if ((dirtyFlags & 0x16L) != 0) {
                    if (vm != null) {
                        // read vm.qzsum
                        vmQzsum = vm.getQzsum();
                    }
                    // Like slot 0, this re-points slot 1 at the current qzsum field or clears it
                    // when there is none.
                    updateRegistration(1, vmQzsum);


                    if (vmQzsum != null) {
                        // read vm.qzsum.get()
                        vmQzsumGet = vmQzsum.get();
                    }
            }
        }
        // Listeners are attached only on a full invalidation; they are final and look up mClick at
        // click time, so a new proxy needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {

            this.clMoneyLayout.setOnClickListener(mCallback41);
            this.imgMeAvatar.setOnClickListener(mCallback39);
            this.llQizhiCoinLayout.setOnClickListener(mCallback43);
            this.qmuiFrameLayout.setOnClickListener(mCallback38);
            this.rlItemAbout.setOnClickListener(mCallback50);
            this.rlItemCollect.setOnClickListener(mCallback44);
            this.rlItemComment.setOnClickListener(mCallback48);
            this.rlItemFeedback.setOnClickListener(mCallback49);
            this.rlItemHistory.setOnClickListener(mCallback47);
            this.rlItemLikes.setOnClickListener(mCallback45);
            this.rlItemMsg.setOnClickListener(mCallback40);
            this.rlItemSetting.setOnClickListener(mCallback51);
            this.rlItemSubscription.setOnClickListener(mCallback46);
            this.tvLabelMoney.setOnClickListener(mCallback42);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // vmQzsumGet stays null when the vm or its qzsum field is null, so the TextView is set
            // with null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCoin, vmQzsumGet);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMeName, vmUserNameGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.brarator.asp.cherry.flag.ui.fragment.MineFragment.ClickProxy click;
        // Example: tapping rlItemAbout fires mCallback50, built with id 13, so case 13 calls
        // click.onClick(rlItemAbout).
        switch (sourceId) {
            case 1: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.qmuiFrameLayout);
                }
                break;
            }
            case 2: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.imgMeAvatar);
                }
                break;
            }
            case 3: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemMsg);
                }
                break;
            }
            case 4: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.clMoneyLayout);
                }
                break;
            }
            case 5: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.tvLabelMoney);
                }
                break;
            }
            case 6: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.llQizhiCoinLayout);
                }
                break;
            }
            case 7: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemCollect);
                }
                break;
            }
            case 8: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemLikes);
                }
                break;
            }
            case 9: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemSubscription);
                }
                break;
            }
            case 10: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemHistory);
                }
                break;
            }
            case 11: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemComment);
                }
                break;
            }
            case 12: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemFeedback);
                }
                break;
            }
            case 13: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemAbout);
                }
                break;
            }
            // Id 14 is the highest source id used in the constructor, belonging to mCallback51 on
            // rlItemSetting.
            case 14: {
                click = mClick;
                if (click != null) {
                    click.onClick(this.rlItemSetting);
                }
                break;
            }
            // An id outside 1 to 14 matches no listener built in the constructor and is ignored.
            default:
                break;
        }
    }
}
