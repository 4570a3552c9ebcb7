package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;

public class EnableBackPressBridgeHandler extends BaseBridgeHandler {

    @Override
    public void handler(Context contetx, String s, CallBackFunction callBackFunction) {
    }
}
