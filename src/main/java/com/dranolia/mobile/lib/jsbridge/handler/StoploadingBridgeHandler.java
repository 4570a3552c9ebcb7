/*
 * Reads time from the page's JSON and asks the LoadingViewService, looked up by interface class
 * name, to dismiss its loading view. No callback is made, and a missing service does nothing.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.loadingview.LoadingViewService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：停止加载提示接口
 **/
public class StoploadingBridgeHandler extends BaseBridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        LoadingViewService svc = (LoadingViewService) JsBridgeServerManager.INSTANCE.getExtServiceByInterface(LoadingViewService.class.getName());
        if(svc != null) {
            long time = -1;
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing "time" key gives 0 from optLong, while invalid JSON keeps -1; both
                // reach dismissLoadingView.
                time = jsonObject.optLong("time");
            } catch (JSONException e) {}
            svc.dismissLoadingView(time);
        }
    }
}
