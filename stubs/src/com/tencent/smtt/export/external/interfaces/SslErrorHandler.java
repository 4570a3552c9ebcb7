/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.export.external.interfaces;

/** Goes on with or cancels a load that met an SSL error. */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
