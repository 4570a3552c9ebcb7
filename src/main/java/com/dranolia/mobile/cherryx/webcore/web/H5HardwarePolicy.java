package com.dranolia.mobile.cherryx.webcore.web;

import android.os.Build;
import android.os.Bundle;

import com.dranolia.mobile.cherryx.webcore.util.H5Utils;

/**
 * Whether a page's WebView draws in software: when its params ask for it ("disableHardwareAccelerate")
 * or the device's Android is older than 4.4, whose WebView drew badly on hardware layers.
 */
public class H5HardwarePolicy {
    public static final String DISABLE_HARDWARE_ACCELERATE = "disableHardwareAccelerate";

    public static boolean disableHardwareAccelerate(Bundle params) {
        if (H5Utils.Companion.getBoolean(params, DISABLE_HARDWARE_ACCELERATE, false)) {
            return true;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}
