package com.brarator.asp.cherry.mpsui.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

/**
 * Base of the v3 dialogs: holds the context and the window dialog shown for it, and closes it.
 */
public abstract class BaseDialog {

    protected Context context;
    protected Dialog dialog;
    protected boolean cancelable = true;

    protected BaseDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the window dialog that shows this one.
     */
    protected abstract Dialog createDialog();

    public BaseDialog show() {
        dialog = createDialog();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (DialogSettings.DEBUGMODE) {
            Log.i("DialogV3", "show " + getClass().getSimpleName());
        }
        dialog.show();
        return this;
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public Context getContext() {
        return context;
    }
}
