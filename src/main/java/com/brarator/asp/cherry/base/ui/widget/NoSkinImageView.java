/*
 * Image view that adds nothing to AppCompatImageView; its three constructors forward straight to
 * the superclass so it can be inflated from XML or created in code.
 */
package com.brarator.asp.cherry.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NoSkinImageView extends AppCompatImageView {
    public NoSkinImageView(Context context) {
        super(context);
    }

    public NoSkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSkinImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
