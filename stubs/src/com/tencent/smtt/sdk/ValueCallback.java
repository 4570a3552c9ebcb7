/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.sdk;

/** Receives a value later; it is an android.webkit.ValueCallback, as in the SDK. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
