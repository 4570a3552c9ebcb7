/*
 * Forwards the page's raw data to a registered PayeeBankListService and relays that service's
 * result or error text unchanged to the JS callback. The service is looked up by interface name on
 * every call. When none is registered, the call is only logged and the page receives no callback.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.payeerbanklist.PayeeBankListResultListener;
import com.dranolia.mobile.lib.service.payeerbanklist.PayeeBankListService;

public class PayeeBankListBridgeHandler extends BaseBridgeHandler {
    private String TAG = "PayeeRosterBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        CRLog.d("bqt", "BackHomePageBridgeHandler" + data);
        PayeeBankListService payeeByInterface = (PayeeBankListService) JsBridgeServerManager.INSTANCE
                .getExtServiceByInterface(PayeeBankListService.class.getName());

        if (null != payeeByInterface) {
            // Both listener methods pass their string straight through, so the page must tell
            // success from failure by the content of the string.
            payeeByInterface.payeeRoster(context, data, new PayeeBankListResultListener() {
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
