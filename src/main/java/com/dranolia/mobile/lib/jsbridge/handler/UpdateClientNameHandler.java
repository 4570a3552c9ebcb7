/*
 * Handles the client-name update call by only logging the received data; the callback is never
 * invoked, so the page gets no reply.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;

public class UpdateClientNameHandler extends BaseBridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        CRLog.d("bqt", "UpdateClientNameHandler" + data);
    }
}
