/*
 * Adds no behavior to ConstraintLayout: each of its three constructors only forwards its
 * arguments, so it lays out, inflates from XML and handles touches exactly like its parent.
 */
package com.brarator.asp.common.keyboard.click;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FastClickConstraintLayout extends ConstraintLayout {
    public FastClickConstraintLayout(Context context) {
        super(context);
    }

    public FastClickConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastClickConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
 
}
