/*
 * Answers the share call at once with an empty string, then logs the data and tries to parse it as
 * JSON, printing a stack trace if it is not valid.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class WxMessShareBridgeHandler extends BaseBridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        // The reply goes out before parsing, so it never depends on the content of the data.
        function.onCallBack("");
        CRLog.i("bqt", "【参数】" + data);
        try {
            new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
