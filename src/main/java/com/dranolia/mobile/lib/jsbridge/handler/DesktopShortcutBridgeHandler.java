/*
 * Creates a desktop shortcut from the page's JSON. Five string fields are read from the JSON,
 * wrapped in a DesktopShortcutBean and handed to the DesktopShortcutService registered with
 * JsBridgeServerManager. That service's result or error text goes straight back through the
 * callback. Unparsable JSON gets a fixed reply with status "-1".
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.desktopshortcut.DesktopShortcutBean;
import com.dranolia.mobile.lib.service.desktopshortcut.DesktopShortcutResultListener;
import com.dranolia.mobile.lib.service.desktopshortcut.DesktopShortcutService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.dranolia.mobile.lib.jsbridge.handler
 */
public class DesktopShortcutBridgeHandler extends BaseBridgeHandler {

    private static final String TAG = "CustomCameraBridgeHandler";

    @Override
    public void handler(Context context, String data, final CallBackFunction function) {
        try {
            // Missing keys default to "0", except touristMode, which defaults to "10000". So
            // {"title":"A"} yields category "0", shemeUrl "0" and logoData "0".
            JSONObject job = new JSONObject(data);
            String category = job.optString("category", "0");
            String title = job.optString("title", "0");
            String shemeUrl = job.optString("shemeUrl", "0");
            String touristMode = job.optString("touristMode", "10000");
            String logoData = job.optString("logoData", "0");
            // 桌面快捷启动服务
            DesktopShortcutService extServiceByInterface = (DesktopShortcutService) JsBridgeServerManager.INSTANCE
                    .getExtServiceByInterface(DesktopShortcutService.class.getName());
            // When no service is registered, only a warning is logged and the page gets no reply.
            if (extServiceByInterface != null) {
                // The bean receives the fields in the order category, title, shemeUrl,
                // touristMode, logoData, all still as strings.
                extServiceByInterface.startDesktopShortcut(context, new DesktopShortcutBean(category, title, shemeUrl, touristMode, logoData), new DesktopShortcutResultListener() {
                    @Override
                    public void error(String errorInfo) {
                        function.onCallBack(errorInfo);
                    }

                    @Override
                    public void success(String result) {
                        function.onCallBack(result);
                    }
                });
            } else {
                CRLog.w(TAG, "IdCardScanServiceImpl is not found ,please check Gradle dependence");
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and an error reply is sent to the page.
            e.printStackTrace();
            function.onCallBack("{\"status\":\"-1\",\"errorInfo\":\"添加快捷方式失败\"}");
        }

    }


}
