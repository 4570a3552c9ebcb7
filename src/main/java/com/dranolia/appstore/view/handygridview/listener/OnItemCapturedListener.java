package com.dranolia.appstore.view.handygridview.listener;

import android.view.View;

/**
 * Callbacks for the start and end of a drag, each given the dragged view and its position.
 */
public interface OnItemCapturedListener {
    /**
     * 拖拽视图被生成时的回调
     *
     * @param view
     * @param position
     */
    void onItemCaptured(View view, int position);

    /**
     * 拖拽视图被放回手机时的回调
     *
     * @param view
     * @param position
     */
    void onItemReleased(View view, int position);
}
