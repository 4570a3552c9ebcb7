/*
 * Binds the login/password layout to a LoginViewModel and a LoginFragment.ClickProxy. Four
 * ObservableField<String> values on the view model are pushed into four edit texts, and each edit
 * text writes its text back into its own field. Setters and field-change callbacks record work as
 * bits in mDirtyFlags and request a rebind. executeBindings then takes the bits and refreshes only
 * the views whose masks match. Click and checked-change wrappers carry numeric ids that come back
 * into the two callback methods, which forward to whatever ClickProxy is set when the event fires.
 */
package com.brarator.asp.cherry.flag.databinding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.generated.callback.OnCheckedChangeListener1;
import com.brarator.asp.cherry.flag.generated.callback.OnClickListener;

/**
 * Implements both callback Listener interfaces so the OnClickListener and OnCheckedChangeListener1
 * wrappers built in the constructor can call back into this object with their ids.
 */
public class FragmentPasswordBindingImpl extends FragmentPasswordBinding implements com.brarator.asp.cherry.flag.generated.callback.OnClickListener.Listener, com.brarator.asp.cherry.flag.generated.callback.OnCheckedChangeListener1.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots 13 to 24 of the bindings array. Slots 0 to 12 hold views
        // that mapBindings finds by their binding tags, so the two ranges must not overlap, and
        // the array size of 25 passed below must cover index 24.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_line_account, 13);
        sViewsWithIds.put(R.id.view_pwd_bottom, 14);
        sViewsWithIds.put(R.id.front_guideline, 15);
        sViewsWithIds.put(R.id.front_guideline_02, 16);
        sViewsWithIds.put(R.id.front_guideline_04, 17);
        sViewsWithIds.put(R.id.img_back_top, 18);
        sViewsWithIds.put(R.id.upass_tv_username, 19);
        sViewsWithIds.put(R.id.tv_phone_title, 20);
        sViewsWithIds.put(R.id.tv_pwd_tip, 21);
        sViewsWithIds.put(R.id.sl_contain, 22);
        sViewsWithIds.put(R.id.ll_agree, 23);
        // This id is taken from a different R class than the others, so it must exist in that
        // module's resources.
        sViewsWithIds.put(com.brarator.asp.R.id.checkbox, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback27;
    /**
     * Each wrapper is created once in the constructor and attached to its view on a full
     * invalidation in executeBindings. Any later event reaches the callback methods below with the
     * wrapper's id.
     */
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback28;
    private final CompoundButton.OnCheckedChangeListener mCallback24;
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback29;
    private final View.OnClickListener mCallback26;

    /**
     * mapBindings walks the inflated root once and fills a 25-slot array. The private constructor
     * then casts each slot to the view type the parent constructor expects.
     */
    public FragmentPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable fields this binding can register, matching local field ids
        // 0 to 3 in updateRegistration and onFieldChange. The order of the casts must follow the
        // parent constructor's view parameters, because each slot index stands for one named view.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[9]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.Button) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (com.lihang.ShadowLayout) bindings[22]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (com.brarator.asp.cherry.flag.widget.ShowPwdEditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (com.brarator.asp.cherry.flag.widget.ClearEditText) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            );
        // Clears the binding tags that mapBindings used to find these views, so they no longer
        // carry those tags once bound.
        this.cbCode.setTag(null);
        this.cbShowPwd.setTag(null);
        this.llSettingLoginout.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rootView.setTag(null);
        this.tvAgree1.setTag(null);
        this.tvAgree2.setTag(null);
        this.upassBack.setTag(null);
        this.upassEtCode.setTag(null);
        this.upassEtPassword.setTag(null);
        this.upassEtPic.setTag(null);
        this.upassEtUsername.setTag(null);
        this.upassIvCode.setTag(null);
        // Stores this binding on the root view, so a later lookup for the same root returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 5);
        mCallback23 = new OnClickListener(this, 1);
        mCallback28 = new OnClickListener(this, 6);
        mCallback24 = new OnCheckedChangeListener1(this, 2);
        mCallback25 = new OnClickListener(this, 3);
        mCallback29 = new OnClickListener(this, 7);
        mCallback26 = new OnClickListener(this, 4);
        // Comes last so every view, wrapper and inverse listener already exists when the first
        // full bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
            setVm((com.brarator.asp.cherry.flag.state.LoginViewModel) variable);
        }
        else if (1 == variableId) {
            setClick((com.brarator.asp.cherry.flag.ui.fragment.LoginFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.brarator.asp.cherry.flag.state.LoginViewModel Vm) {
        // Sets bit 0x10, which all four field masks (0x51, 0x52, 0x54, 0x58) contain. The next
        // executeBindings therefore re-reads every field from the new view model and moves the
        // registrations to it. A null view model unregisters all four fields and sets the four
        // texts to null.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setClick(@Nullable com.brarator.asp.cherry.flag.ui.fragment.LoginFragment.ClickProxy Click) {
        // Bit 0x20 is in no mask in executeBindings, because the callbacks read mClick only when
        // an event fires. The new proxy takes effect on the next click with no view update.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmCodeImage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCodeImage(androidx.databinding.ObservableField<java.lang.String> VmCodeImage, int fieldId) {
        // fieldId 0 is the whole-object notification that ObservableField.set sends. Other
        // property ids are ignored and return false. The same rule holds in the three handlers
        // below, each setting its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCode(androidx.databinding.ObservableField<java.lang.String> VmCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUserName(androidx.databinding.ObservableField<java.lang.String> VmUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPassword(androidx.databinding.ObservableField<java.lang.String> VmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags inside the lock. A change that arrives while the views are
        // being updated then sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCodeImageGet = null;
        java.lang.String vmCodeGet = null;
        java.lang.String vmUserNameGet = null;
        java.lang.String vmPasswordGet = null;
        // The view model and proxy are read into locals once, so the whole pass works from one
        // consistent pair even if a setter runs meanwhile.
        com.brarator.asp.cherry.flag.state.LoginViewModel vm = mVm;
        com.brarator.asp.cherry.flag.ui.fragment.LoginFragment.ClickProxy click = mClick;
        androidx.databinding.ObservableField<java.lang.String> vmCodeImage = null;
        androidx.databinding.ObservableField<java.lang.String> vmCode = null;
        androidx.databinding.ObservableField<java.lang.String> vmUserName = null;
        androidx.databinding.ObservableField<java.lang.String> vmPassword = null;

        // 0x5f is the union of the four field masks below. When only 0x20 is set, this block and
        // every later branch are skipped.
        if ((dirtyFlags & 0x5fL) != 0) {

            // Each field's mask is its own bit plus 0x10 (vm) and 0x40 (all). Example: a userName
            // change sets 0x4; 0x4 & 0x51 is 0, so this branch is skipped and only the 0x54 branch
            // runs.
            if ((dirtyFlags & 0x51L) != 0) {
                    if (vm != null) {
                        // read vm.codeImage
                        vmCodeImage = vm.getCodeImage();
                    }
                    // Runs even when vm or the field is null. It moves the listener in slot 0 onto
                    // the current field and drops it from any earlier field, so a replaced view
                    // model stops driving this view.
                    updateRegistration(0, vmCodeImage);

                    if (vmCodeImage != null) {
                        // read vm.codeImage.get()
                        vmCodeImageGet = vmCodeImage.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {
                    if (vm != null) {
                        // read vm.code
                        vmCode = vm.getCode();
                    }
                    updateRegistration(1, vmCode);

                    if (vmCode != null) {
                        // read vm.code.get()
                        vmCodeGet = vmCode.get();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {
                    if (vm != null) {
                        // read vm.userName
                        vmUserName = vm.getUserName();
                    }
                    updateRegistration(2, vmUserName);

                    if (vmUserName != null) {
                        // read vm.userName.get()
                        vmUserNameGet = vmUserName.get();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                    if (vm != null) {
                        // read vm.password
                        vmPassword = vm.getPassword();
                    }
                    updateRegistration(3, vmPassword);

                    if (vmPassword != null) {
                        // read vm.password.get()
                        vmPasswordGet = vmPassword.get();
                    }
            }
        }
        // The listeners and text watchers never change, so they are attached only on a full
        // invalidation and not on every field change.
        if ((dirtyFlags & 0x40L) != 0) {

            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setButtonClick(this.cbCode, mCallback26);
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setOnCheckedChangeListener(this.cbShowPwd, mCallback24);
            this.llSettingLoginout.setOnClickListener(mCallback27);
            this.tvAgree1.setOnClickListener(mCallback28);
            this.tvAgree2.setOnClickListener(mCallback29);
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setButtonClick(this.upassBack, mCallback23);
            // Only the after-text-changed slot is set. The inverse listener passed there copies
            // each edit back into the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.upassEtCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, upassEtCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.upassEtPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, upassEtPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.upassEtPic, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, upassEtPicandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.upassEtUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, upassEtUsernameandroidTextAttrChanged);
            com.brarator.asp.cherry.base.ui.binding_adapter.CommonBindingAdapter.setButtonClick(this.upassIvCode, mCallback25);
        }
        // TextViewBindingAdapter.setText leaves the view alone when its text already matches. That
        // ends the edit text to field to edit text loop that the inverse listeners would otherwise
        // start.
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upassEtCode, vmCodeGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upassEtPassword, vmPasswordGet);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upassEtPic, vmCodeImageGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upassEtUsername, vmUserNameGet);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.brarator.asp.cherry.flag.ui.fragment.LoginFragment.ClickProxy click = mClick;



        switch(sourceId) {
            case 5: {
                // click.goLogin()
                clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {

                    click.goLogin();
                }
                break;
            }
            case 1: {
                // click.close()
                clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {

                    click.close();
                }
                break;
            }
            case 6: {
                // click.onClick(tvAgree1)
                clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.onClick(tvAgree1);
                }
                break;
            }
            case 3: {
                // click.onGetCodeImg()
                clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {

                    click.onGetCodeImg();
                }
                break;
            }
            case 7: {
                // click.onClick(tvAgree2)
                clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.onClick(tvAgree2);
                }
                break;
            }
            case 4: {
                // click.onGetConeListener()
                clickJavaLangObjectNull = false;
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {

                    click.onGetConeListener();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged1(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // click
        com.brarator.asp.cherry.flag.ui.fragment.LoginFragment.ClickProxy click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {



            click.onCheckedChangeListener(upassEtPassword, callbackArg_1);
        }
    }
    /**
     * Reads upassEtCode's current text and stores it in vm.code. If vm or its field is null, the
     * text stays only in the view. Instance field initializers run before the constructor body, so
     * this listener exists before executeBindings attaches it.
     */
    private androidx.databinding.InverseBindingListener upassEtCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.code.get()
            //         is vm.code.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(upassEtCode);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.code != null
            boolean vmCodeJavaLangObjectNull = false;
            // vm.code
            androidx.databinding.ObservableField<java.lang.String> vmCode = null;
            // vm
            com.brarator.asp.cherry.flag.state.LoginViewModel vm = mVm;


            // Example: typing "ab" calls set("ab"), which leads to onFieldChange(1, field, 0),
            // sets bit 0x2 and brings setText("ab") back to the view, which the adapter skips
            // because the text matches.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmCode = vm.getCode();

                vmCodeJavaLangObjectNull = (vmCode) != (null);
                if (vmCodeJavaLangObjectNull) {




                    vmCode.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same write-back as the code listener, copying upassEtPassword's text into vm.password, which
     * sets bit 0x8 through onFieldChange.
     */
    private androidx.databinding.InverseBindingListener upassEtPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.password.get()
            //         is vm.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(upassEtPassword);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.password != null
            boolean vmPasswordJavaLangObjectNull = false;
            // vm.password
            androidx.databinding.ObservableField<java.lang.String> vmPassword = null;
            // vm
            com.brarator.asp.cherry.flag.state.LoginViewModel vm = mVm;


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmPassword = vm.getPassword();

                vmPasswordJavaLangObjectNull = (vmPassword) != (null);
                if (vmPasswordJavaLangObjectNull) {




                    vmPassword.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Copies upassEtPic's text into vm.codeImage, which sets bit 0x1 and is later echoed back
     * through the 0x51 branch.
     */
    private androidx.databinding.InverseBindingListener upassEtPicandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.codeImage.get()
            //         is vm.codeImage.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(upassEtPic);
            // vm.codeImage != null
            boolean vmCodeImageJavaLangObjectNull = false;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.codeImage
            androidx.databinding.ObservableField<java.lang.String> vmCodeImage = null;
            // vm
            com.brarator.asp.cherry.flag.state.LoginViewModel vm = mVm;


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmCodeImage = vm.getCodeImage();

                vmCodeImageJavaLangObjectNull = (vmCodeImage) != (null);
                if (vmCodeImageJavaLangObjectNull) {




                    vmCodeImage.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Copies upassEtUsername's text into vm.userName, which sets bit 0x4 and is echoed back
     * through the 0x54 branch.
     */
    private androidx.databinding.InverseBindingListener upassEtUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userName.get()
            //         is vm.userName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(upassEtUsername);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.userName != null
            boolean vmUserNameJavaLangObjectNull = false;
            // vm.userName
            androidx.databinding.ObservableField<java.lang.String> vmUserName = null;
            // vm
            com.brarator.asp.cherry.flag.state.LoginViewModel vm = mVm;


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserName = vm.getUserName();

                vmUserNameJavaLangObjectNull = (vmUserName) != (null);
                if (vmUserNameJavaLangObjectNull) {




                    vmUserName.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.codeImage
        flag 1 (0x2L): vm.code
        flag 2 (0x4L): vm.userName
        flag 3 (0x8L): vm.password
        flag 4 (0x10L): vm
        flag 5 (0x20L): click
        flag 6 (0x40L): null
    flag mapping end*/
}
