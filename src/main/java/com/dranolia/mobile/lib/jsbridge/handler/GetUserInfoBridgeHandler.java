/*
 * Replies with the login state and, when logged in, the user's info. status is "0" when
 * JsBridgeFramework reports a login and "1" otherwise. The listener supplied at construction
 * provides the userInfo object. The request is logged and parsed, but its content does not change
 * the reply.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeFramework;
import com.dranolia.mobile.lib.jsbridge.listener.GetUserInfoListener;
import com.dranolia.appstore.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 *
 * @detail 获取当前登录的用户信息
 */
public class GetUserInfoBridgeHandler extends BaseBridgeHandler {

    /**
     * Source of the userInfo JSON; it is only consulted when a user is logged in.
     */
    private GetUserInfoListener listener;

    public GetUserInfoBridgeHandler(GetUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void handler(Context context, String data, final CallBackFunction callBackFunction) {
        CRLog.i("bqt", "【用户信息参数】" + data);

        JSONObject returnJson = new JSONObject();
        // For example, a logged-in state yields {"status":"0",...} and a logged-out state yields
        // {"status":"1"} with no userInfo key.
        JsonUtil.jsonPutString(returnJson, "status", (JsBridgeFramework.INSTANCE.getIsLogin() ? "0" : "1"));

        // Only input that starts with { after trimming is parsed; a parse error is printed and
        // ignored.
        if (!TextUtils.isEmpty(data) && data.trim().startsWith("{")) {
            //解析获取到的JSON参数
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("tranFlag")) {
                    jsonObject.getString("tranFlag");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The login state is read again here, and userInfo is added only when this second read is
        // true.
        if (JsBridgeFramework.INSTANCE.getIsLogin()) {
            JSONObject userInfo = listener.getUserInfo();
            //返回用户信息
            JsonUtil.jsonPutJSON(returnJson, "userInfo", userInfo);
        }

        CRLog.i("bqt", "【用户信息】" + returnJson.toString());
        callBackFunction.onCallBack(returnJson.toString());
    }


}
