/*
 * Reports whether the device's SDK_INT is at least a given API level; isAbove19 checks level 19.
 */
package com.dranolia.appstore.view.handygridview.utils;

import android.os.Build;

public class SdkVerUtils {
    public static boolean isAboveVersion(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isAbove19() {
        return isAboveVersion(19);
    }
}
