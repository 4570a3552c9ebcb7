/*
 * Static logging helpers for the bridge; each level passes its tag and message unchanged to the
 * matching CRLog method.
 */
package com.dranolia.mobile.cherryx.webcore.jsbridge;

import com.brarator.asp.cherry.api.outer.CRLog;

public class BridgeLog {

    public static void d(String tag, String msg) {
        CRLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        CRLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        CRLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        CRLog.e(tag,msg);
    }
}
