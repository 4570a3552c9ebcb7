/*
 * Starts an ID card scan through an IdCardScanService looked up by interface class name, and sends
 * back the service's success or error text unchanged through one callback. The page's data is only
 * logged and is not passed to idCardScan. When no service is found, a warning is logged and no
 * reply is sent.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.idcandscan.IdCardScanResultListener;
import com.dranolia.mobile.lib.service.idcandscan.IdCardScanService;

/**
 * Description：js调用 扫描身份证接口
 **/
public class ScanIDCardBridgeHandler extends BaseBridgeHandler {

    private static final String TAG ="ScanIDCardBridgeHandler" ;

    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        CRLog.i("bqt","【扫描身份证件请求】" + data);
        IdCardScanService idCardScanService  = (IdCardScanService) JsBridgeServerManager.INSTANCE.getExtServiceByInterface(IdCardScanService.class.getName());
        // Both listener methods forward their text as is, so the reply carries no separate status
        // field added here.
        if (idCardScanService != null) {
            idCardScanService.idCardScan(context, new IdCardScanResultListener() {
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
            CRLog.w(TAG, "IdCardScanServiceImpl is not found ,please check Gradle dependence");
        }
    }
}
