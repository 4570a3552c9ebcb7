package com.brarator.asp.cherry.flag.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The login screen's password field; the show-password check box is handed this view.
 */
public class ShowPwdEditText extends AppCompatEditText {

    public ShowPwdEditText(Context context) {
        super(context);
    }

    public ShowPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
