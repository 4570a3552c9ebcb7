package com.brarator.asp.cherry.mpsui.dialog.interfaces;

import android.view.View;

import com.brarator.asp.cherry.mpsui.dialog.util.BaseDialog;

/**
 * Button click of a v3 dialog. Returning true keeps the dialog open; false lets it close.
 */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
