/*
 * Forwards the page's raw data to a registered PayeeRosterService and relays that service's result
 * or error text unchanged to the JS callback. The service is looked up by interface name on every
 * call. When no implementation is registered, only a log line is written and the page receives no
 * callback.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.payeeroster.PayeeRosterResultListener;
import com.dranolia.mobile.lib.service.payeeroster.PayeeRosterService;

public class PayeeRosterBridgeHandler extends BaseBridgeHandler {

    private String TAG = "PayeeRosterBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        CRLog.d("bqt", "BackHomePageBridgeHandler" + data);
        PayeeRosterService payeeByInterface = (PayeeRosterService) JsBridgeServerManager.INSTANCE
            .getExtServiceByInterface(PayeeRosterService.class.getName());

        if (null != payeeByInterface) {
            // Success and error both hand back the string unchanged, so the page must interpret
            // its content to tell them apart.
            payeeByInterface.payeeRoster(context, data, new PayeeRosterResultListener() {
                @Override
                public void success(String result) {
                    callBackFunction.onCallBack(result);
                }

                @Override
                public void error(String errorInfo) {
                    callBackFunction.onCallBack(errorInfo);
                }
            });
        } else {
            CRLog.d(TAG, "PayeeRosterBridgeHandlerImpl is not found ,please check Gradle dependence");
        }
    }
}
