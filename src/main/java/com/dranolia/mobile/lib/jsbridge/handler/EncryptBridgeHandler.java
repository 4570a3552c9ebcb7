/*
 * Accepts a bridge call and returns without reading the input or invoking the callback.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;

public class EncryptBridgeHandler extends BaseBridgeHandler {
    @Override
    public void handler(Context context, String s, CallBackFunction callBackFunction) {
    }
}
