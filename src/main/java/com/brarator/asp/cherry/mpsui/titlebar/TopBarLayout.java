package com.brarator.asp.cherry.mpsui.titlebar;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Top bar with its own container: the top bar module's layout under the mpsui name.
 */
public class TopBarLayout extends com.example.skin_support_topbarlayout.titlebar.TopBarLayout {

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
