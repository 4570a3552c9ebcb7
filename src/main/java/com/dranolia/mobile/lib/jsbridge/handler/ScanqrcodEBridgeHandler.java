/*
 * Passes the page's data to a QrcodeService looked up by interface class name and relays the scan
 * result or error text unchanged through the one callback. When the lookup returns null, the
 * handler only writes a debug-level log and never calls the callback, so the page gets no answer.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.scanqrcode.QrcodeResultListener;
import com.dranolia.mobile.lib.service.scanqrcode.QrcodeService;

public class ScanqrcodEBridgeHandler extends BaseBridgeHandler {
    private String TAG = "ScanqrcodEBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        // A null lookup result is the only case handled as service not found; the data is not
        // checked before it is passed on.
        QrcodeService qrcodeService = (QrcodeService) JsBridgeServerManager.INSTANCE.getExtServiceByInterface(QrcodeService.class.getName());
        if (qrcodeService != null) {
            qrcodeService.scanQrcode(context, data, new QrcodeResultListener() {
                @Override
                public void success(String rescont) {
                    callBackFunction.onCallBack(rescont);
                }

                @Override
                public void error(String errorMsg) {
                    callBackFunction.onCallBack(errorMsg);
                }
            });
        } else {
            CRLog.d(TAG, "QrcodeServiceImpl is not found ,please check Gradle dependence");
        }
    }
}
