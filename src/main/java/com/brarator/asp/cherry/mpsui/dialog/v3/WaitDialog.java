package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.content.Context;

/**
 * A TipDialog with a spinning progress that stays until doDismiss; not cancelable.
 */
public class WaitDialog extends TipDialog {

    private WaitDialog(Context context) {
        super(context);
    }

    public static WaitDialog show(Context context, CharSequence message) {
        WaitDialog waitDialog = new WaitDialog(context);
        waitDialog.message = message;
        waitDialog.showProgress = true;
        waitDialog.cancelable = false;
        waitDialog.show();
        return waitDialog;
    }
}
