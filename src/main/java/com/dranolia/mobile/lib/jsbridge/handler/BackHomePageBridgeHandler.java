/*
 * Logs the page data under the tag "bqt" and does nothing else; the callback is never invoked, so
 * the page gets no reply.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;

public class BackHomePageBridgeHandler extends BaseBridgeHandler {

  @Override
  public void handler(Context context, String data, CallBackFunction function) {
    CRLog.d("bqt", "BackHomePageBridgeHandler" + data);
  }


}
