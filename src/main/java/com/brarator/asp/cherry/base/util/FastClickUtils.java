package com.brarator.asp.cherry.base.util;

import android.os.SystemClock;

/**
 * Tells a repeated click from the first one.
 */
public class FastClickUtils {

    /** Clicks closer than this (ms) to the previous accepted one are fast clicks. */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /** True when the previous accepted click was less than 500 ms ago; otherwise records this one. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
