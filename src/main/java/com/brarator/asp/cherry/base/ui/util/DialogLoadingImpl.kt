/*
 * Shows one wait dialog at a time for an activity and dismisses it on request. The stored dialog
 * reference makes repeated show calls do nothing until dismiss clears it.
 */
package com.brarator.asp.cherry.base.ui.util

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.brarator.asp.cherry.mpsui.dialog.v3.TipDialog
import com.brarator.asp.cherry.mpsui.dialog.v3.WaitDialog

class DialogLoadingImpl(val activity: Activity) : IDialogLoading {

    private var qmuiTipDialog: TipDialog? = null

    override fun showDialogLoading() {
        if (qmuiTipDialog == null) {
            // The activity must be an AppCompatActivity, otherwise this cast throws.
            qmuiTipDialog = WaitDialog.show(activity as AppCompatActivity, "请稍候...")
        }
    }

    override fun showDialogLoading(content: String) {
        if (qmuiTipDialog == null) {
            qmuiTipDialog = WaitDialog.show(activity as AppCompatActivity, content)
        }
    }

    override fun loadingDialogDismiss() {
        qmuiTipDialog?.doDismiss()
        // Clearing the reference lets the next show call open a new dialog.
        qmuiTipDialog = null
    }
}
