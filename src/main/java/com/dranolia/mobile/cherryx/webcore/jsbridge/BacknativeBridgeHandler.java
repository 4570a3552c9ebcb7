/*
 * Handles a JavaScript call by logging the thread name and sending a back press to the hosting
 * Activity.
 */
package com.dranolia.mobile.cherryx.webcore.jsbridge;

import android.app.Activity;
import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;

public class BacknativeBridgeHandler extends BridgeHandler {
    private String TAG = "BacknativeBridgeHandler";
    public BacknativeBridgeHandler() {
    }
    /**
     * context must be an Activity, or the cast throws ClassCastException; data and function go
     * unused.
     */
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        CRLog.d(TAG, "Thread is " + Thread.currentThread().getName());
        ((Activity) context).onBackPressed();
    }
}
