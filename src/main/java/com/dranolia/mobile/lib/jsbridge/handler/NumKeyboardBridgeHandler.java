/*
 * Reads keyboardType and pwdType from the page's JSON data and logs the raw string. The callback
 * passed in is not called here.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.appstore.utils.JsonUtil;

import org.json.JSONObject;

public class NumKeyboardBridgeHandler extends BaseBridgeHandler {
    private CallBackFunction callBackFunction;

    @Override
    public void handler(Context context, String data, CallBackFunction function) {

        JSONObject jsonObject = JsonUtil.createJsonObj(data);
        // optString does not throw when a key is missing, so absent fields simply produce empty
        // values.
        String keyBoardType = jsonObject.optString("keyboardType");
        String pwdType = jsonObject.optString("pwdType");
        CRLog.d("bqt", "NumKeyboardBridgeHandler" + data);  // data 是包含keyBoardType,pwdType等字段的json串

    }
}
