package com.brarator.asp.cherry.base.ui.listener;

import android.app.Dialog;

/**
 * Update prompt callbacks; each gets the dialog whose button was pressed.
 */
public interface OnButtonClickListener {
    /**
     * 立即更新
     *
     * @param dialog
     */
    void onUpdateNow(Dialog dialog);

    /**
     * 忽略更新
     *
     * @param dialog
     */
    void onUpdateSkip(Dialog dialog);
}
