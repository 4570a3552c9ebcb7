/*
 * Shows the errorMess text from the page's JSON either as a long Toast or in a SimpleTipsDialog,
 * depending on type. The callback gets "success" once the message is shown.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;
import android.widget.Toast;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.view.dialog.SimpleTipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：h5显示错误提示
 **/
public class ShowerrorBridgeHandler extends BaseBridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        CRLog.i("bqt", "【H5调用桥显示提示】" + data);
        Toast toast = null;
        try {
            JSONObject jsonObject  = new JSONObject(data);
            String     type = jsonObject.optString("type");
            String     errorMess = jsonObject.optString("errorMess");
            // Only "toast" and "dialog" are handled. Any other or missing type, and data that is
            // not valid JSON, sends no reply at all.
            if ("toast".equals(type)) {//toast弹框
                toast = Toast.makeText(context, errorMess, Toast.LENGTH_LONG);
                toast.show();
                callBackFunction.onCallBack("success");
            } else if ("dialog".equals(type)) {  //dialog弹框
                // A new dialog is built for every call, so repeated calls stack separate dialogs
                // rather than updating one.
                SimpleTipsDialog simpleTipsDialog = new SimpleTipsDialog(context);
                simpleTipsDialog.show();
                simpleTipsDialog.setSureMsgText("确定", errorMess);
                callBackFunction.onCallBack("success");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
