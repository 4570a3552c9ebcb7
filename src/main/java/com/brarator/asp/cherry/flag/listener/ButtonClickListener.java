/*
 * Receives the dialog when its user chooses to update now or to skip.
 */
package com.brarator.asp.cherry.flag.listener;

import android.app.Dialog;

public interface ButtonClickListener {
    //立即更新
    void onUpdateNow(Dialog dialog);
    //跳过
    void onUpdateSkip(Dialog dialog);
}
