/*
 * Lets the page trigger the host screen's back behaviour by calling onBackPressed on it, with no
 * reply sent through the callback.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.app.Activity;
import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;

public class BacknativeBridgeHandler extends BaseBridgeHandler {

  private String TAG = "BacknativeBridgeHandler";

  @Override
  public void handler(final Context context, String data, CallBackFunction function) {
    // The context must be an Activity, otherwise the cast on the next line throws
    // ClassCastException.
    CRLog.d(TAG, "Thread is " + Thread.currentThread().getName());
    ((Activity) context).onBackPressed();
  }


}
