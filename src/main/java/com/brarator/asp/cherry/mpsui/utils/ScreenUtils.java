package com.brarator.asp.cherry.mpsui.utils;

import android.content.Context;

/**
 * Screen size and unit conversions.
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
