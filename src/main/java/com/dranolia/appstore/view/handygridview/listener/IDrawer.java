package com.dranolia.appstore.view.handygridview.listener;

import android.graphics.Canvas;

/**
 *
 * 自定义 item view 的绘制界面
 */
public interface IDrawer {
    /**
     * Scroll offsets are passed so that drawing can follow the scrolled content.
     */
    void onDraw(Canvas canvas, int scrollX, int scrollY);
}
