/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.export.external.interfaces;

/** Answers an HTTP authentication request. */
public interface HttpAuthHandler {
    void proceed(String username, String password);

    void cancel();

    boolean useHttpAuthUsernamePassword();
}
