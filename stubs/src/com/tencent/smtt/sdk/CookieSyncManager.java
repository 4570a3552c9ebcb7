/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

/** Writes the cookie store to disk; the system CookieManager's flush does it. */
public class CookieSyncManager {

    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        return getInstance();
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
