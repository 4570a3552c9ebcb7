package com.dranolia.mobile.cherryx.webcore.util;

import android.util.Log;

import com.brarator.asp.cherry.api.outer.CRLog;

/**
 * The container's log: every level goes to CRLog; debug() only while isDebug is on.
 */
public class H5Log {

    public static boolean isDebug = false;

    private static final String DEFAULT_TAG = "H5Log";

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        CRLog.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (isDebug) {
            CRLog.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        CRLog.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        CRLog.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        CRLog.w(tag, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        CRLog.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        CRLog.e(tag, Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg, Throwable t) {
        CRLog.e(tag, msg + "\n" + Log.getStackTraceString(t));
    }
}
