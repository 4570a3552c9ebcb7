/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

/** X5-only extras of a WebView; the stand-in WebView has none (getX5WebViewExtension() is null). */
public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle bundle);
}
