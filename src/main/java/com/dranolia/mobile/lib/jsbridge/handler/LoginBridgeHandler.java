/*
 * Lets the page ask the native side to log in or log out, driven by an optional numeric
 * isAutoLogin field in the JSON data. It always replies at once with the login state read before
 * any action is taken. Login is requested only when not logged in, and logout only when logged in.
 * The value 1, and any value without a case, leave the state unchanged.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeFramework;
import com.dranolia.mobile.lib.jsbridge.listener.LoginAuthListener;
import com.dranolia.appstore.utils.JsonUtil;

import org.json.JSONObject;

public class LoginBridgeHandler extends BaseBridgeHandler {
    private static final int TYPE_LOGIN = 0;

    private static final int TYPE_DO_NOTHING = 1;

    private static final int TYPE_LOGOUT = 2;

    private LoginAuthListener listener;

    public LoginBridgeHandler(LoginAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        CRLog.i("bqt", "【H5调用原生登录登出功能】" + data);
        // Defaults to 0 (TYPE_LOGIN) when data is empty or does not start with '{', so a call
        // without a JSON object triggers a login if the user is logged out.
        int isAutoLogin = 0;
        if (!TextUtils.isEmpty(data) && data.trim().startsWith("{")) {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(data).getAsJsonObject();

            if (object.has("isAutoLogin")) {
                // getAsInt throws for a non-numeric value, and nothing in this method catches it.
                isAutoLogin = object.get("isAutoLogin").getAsInt();
            }
        }
        // status is "0" when logged in and "1" otherwise. It is computed before login or loginOut
        // is called, so the reply shows the state at the moment of the call, not the state after
        // the listener acts.
        JSONObject jsonObject = new JSONObject();
        JsonUtil
                .jsonPutString(jsonObject, "status",
                        JsBridgeFramework.INSTANCE.getIsLogin() ? "0" : "1");

        switch (isAutoLogin) {
            // 原生登录功能
            case TYPE_LOGIN:
                if (!JsBridgeFramework.INSTANCE.getIsLogin()) {
                    listener.login(context);
                }
                break;

            // 什么都不做
            case TYPE_DO_NOTHING:

                break;

            // 原生登出功能
            case TYPE_LOGOUT:
                if (JsBridgeFramework.INSTANCE.getIsLogin()) {
                    listener.loginOut(context);
                }
                break;
            default:

                break;

        }
        function.onCallBack(jsonObject.toString());
        CRLog.i("bqt", "【登录的桥】" + jsonObject.toString());
    }
}
