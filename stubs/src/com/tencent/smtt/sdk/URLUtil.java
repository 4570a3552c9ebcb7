/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.sdk;

/** URL kind tests, answered by android.webkit.URLUtil. */
public class URLUtil {

    public static boolean isNetworkUrl(String url) {
        return android.webkit.URLUtil.isNetworkUrl(url);
    }

    public static boolean isFileUrl(String url) {
        return android.webkit.URLUtil.isFileUrl(url);
    }

    public static boolean isAboutUrl(String url) {
        return android.webkit.URLUtil.isAboutUrl(url);
    }

    public static boolean isDataUrl(String url) {
        return android.webkit.URLUtil.isDataUrl(url);
    }

    public static boolean isJavaScriptUrl(String url) {
        return android.webkit.URLUtil.isJavaScriptUrl(url);
    }
}
