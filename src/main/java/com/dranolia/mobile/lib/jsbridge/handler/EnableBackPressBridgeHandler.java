package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"enable":"0"} sets the intercept switch of the calling page: the back key no longer goes back in
 * its history (on its first page it closes it); any other value clears the switch.
 */
public class EnableBackPressBridgeHandler extends BaseBridgeHandler {

    @Override
    public void handler(Context context, String s, CallBackFunction callBackFunction) {
        try {
            if (context instanceof H5ActivityH5) {
                ((H5ActivityH5) context).setInterceptBackEvent("0".equals(new JSONObject(s).optString("enable")));
            }
            callBackFunction.onCallBack(new JSONObject().put("status", "0").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callBackFunction.onCallBack("{\"status\":\"-1\"}");
        }
    }
}
