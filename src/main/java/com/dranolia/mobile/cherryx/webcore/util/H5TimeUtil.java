package com.dranolia.mobile.cherryx.webcore.util;

/**
 * Logs how long a step took.
 */
public class H5TimeUtil {
    private static final String TAG = "H5TimeUtil";

    public static void timeLog(String step, long start) {
        timeLog(TAG, step, start);
    }

    public static void timeLog(String tag, String step, long start) {
        H5Log.d(tag, step + " cost " + (System.currentTimeMillis() - start) + "ms");
    }
}
