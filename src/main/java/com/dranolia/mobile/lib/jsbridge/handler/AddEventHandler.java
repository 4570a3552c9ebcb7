/*
 * Passes the raw page data string, unchanged, to the H5EventService looked up through
 * CRProviderManager by its interface class name; the callback function is never invoked, so the
 * page gets no reply.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.interfaces.H5EventService;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRProviderManager;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;

public class AddEventHandler extends BaseBridgeHandler {

  @Override
  public void handler(final Context context, String data, CallBackFunction function) {
    CRLog.i("AddEventHandler", data);
    H5EventService service = (H5EventService) CRProviderManager.INSTANCE.getService(
        H5EventService.class.getName());
    // When no service is registered, the data is only logged and then dropped.
    if (service != null) {
      service.dispatchData(data);
    }
  }
}
