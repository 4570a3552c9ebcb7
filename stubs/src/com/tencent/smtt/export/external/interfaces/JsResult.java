/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.export.external.interfaces;

/** The answer to a JavaScript dialog. */
public interface JsResult {
    void cancel();

    void confirm();
}
