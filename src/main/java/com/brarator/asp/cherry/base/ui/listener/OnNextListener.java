/*
 * Single-method callback that signals a move to the next step.
 */
package com.brarator.asp.cherry.base.ui.listener;

public interface OnNextListener {
    /**
     * 下一步
     */
    void onNext();
}
