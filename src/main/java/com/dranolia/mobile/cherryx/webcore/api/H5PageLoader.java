package com.dranolia.mobile.cherryx.webcore.api;

/**
 * When the container service was first asked for a page; released with the last session.
 */
public class H5PageLoader {
    public static long sServiceStart = 0L;

    public static void release() {
        sServiceStart = 0L;
    }
}
