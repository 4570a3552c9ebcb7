package com.example.skin_support_topbarlayout.titlebar;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * QMUI top bar layout: a top bar inside its own container that takes the status bar inset.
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
