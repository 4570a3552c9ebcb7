/*
 * Subclasses LinearLayout without changing any behavior: all four constructors pass their
 * arguments straight to the matching superclass constructor, so it can be created in code or
 * inflated from XML, with or without a default style.
 */
package com.brarator.asp.common.keyboard.click;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FastClickLinearLayout extends LinearLayout {
    public FastClickLinearLayout(Context context) {
        super(context);
    }

    public FastClickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastClickLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FastClickLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
 
}
