/*
 * Forwards its two constructors to FrameLayout and adds nothing else; with no Context-only
 * constructor, it can only be built with an AttributeSet, as during XML inflation.
 */
package com.brarator.asp.common.keyboard.click;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FastClickFrameLayout extends FrameLayout {
    public FastClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
 
}
