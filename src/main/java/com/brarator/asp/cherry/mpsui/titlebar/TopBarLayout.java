package com.brarator.asp.cherry.mpsui.titlebar;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Top bar with its own container (QMUI's top bar layout).
 */
public class TopBarLayout extends QMUITopBarLayout {

    public TopBarLayout(Context context) {
        super(context);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
