/*
 * Behaves exactly as a RelativeLayout: its four constructors only forward their arguments to the
 * matching superclass constructors, covering creation in code, XML inflation, and inflation with a
 * default style attribute or resource.
 */
package com.brarator.asp.common.keyboard.click;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FastClickRelativeLayout extends RelativeLayout {
    public FastClickRelativeLayout(Context context) {
        super(context);
    }

    public FastClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FastClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
 
}
