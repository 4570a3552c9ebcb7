/*
 * Only logs the data the page sends to this bridge; the callback is not invoked, so the page
 * receives no reply.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;

public class PushNativeBridgeHandler extends BaseBridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        CRLog.d("bqt", "PushNativeBridgeHandler" + data);
    }
}
