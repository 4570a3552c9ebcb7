package com.dranolia.mobile.cherryx.webcore.util;

/**
 * Whether a container activity is being started or finished, for its transition.
 */
public class H5AnimatorUtil {
    private static volatile boolean activityStarting;

    public static void setActivityStart() {
        activityStarting = true;
    }

    public static void setActivityFinish() {
        activityStarting = false;
    }

    public static boolean isActivityStarting() {
        return activityStarting;
    }
}
