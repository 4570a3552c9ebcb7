/*
 * Test bridge handler for large image payloads sent from a web view. It logs the incoming data and
 * its length, then answers status success for any non-empty data or status fail for null or empty
 * data, without inspecting the content.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.appstore.utils.JsonUtil;

import org.json.JSONObject;

//测试webview 传大数据量图片
public class TestImgDataBridgeHandler extends BaseBridgeHandler {
    private static String TAG = "TestImgDataBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(data)) {
            CRLog.d("", "" + data);
            CRLog.d(TAG, "" + data.length());
            JsonUtil.jsonPutString(jsonObject, "status", "success");
            function.onCallBack(jsonObject.toString());
        } else {
            JsonUtil.jsonPutString(jsonObject, "status", "fail");
            function.onCallBack(jsonObject.toString());
        }
    }
}
