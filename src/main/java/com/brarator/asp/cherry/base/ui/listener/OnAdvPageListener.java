/*
 * Single-method callback for when an advertising page is dismissed.
 */
package com.brarator.asp.cherry.base.ui.listener;

public interface OnAdvPageListener {
    /**
     * 广告取消
     */
    void onDismiss();
}
