/*
 * Passes image data from the page to an externally registered IdCardScanService and returns that
 * service's answer to the page through the JS callback. A loading dialog is opened first and keyed
 * by the call's start time. That same time value goes to hideLoadingDialog on success, on error
 * and when no service is registered, so every path closes the dialog it opened before replying.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.idcandscan.IdCardDataConvertListener;
import com.dranolia.mobile.lib.service.idcandscan.IdCardScanService;

public class IDCardDataConvertBridgeHandler extends BaseBridgeHandler {

    private String TAG = "IDCardDataConvertBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        CRLog.i("bqt", "【身份证图像数据识别，参数】" + data);
        // The timestamp identifies this call's dialog; hide must receive exactly this value to
        // close it.
        long currentTime = System.currentTimeMillis();
        showLoadingDialog(context, currentTime, true, "处理中");

        IdCardScanService dataConvertService = (IdCardScanService) JsBridgeServerManager.INSTANCE
            .getExtServiceByInterface(IdCardScanService.class.getName());

        // With no implementation registered, the page still gets a JSON reply with status -1
        // instead of waiting for a callback that never comes.
        if (null != dataConvertService) {
            dataConvertService
                .idCardDataConvert(context, data, new IdCardDataConvertListener() {
                    @Override
                    public void success(String result) {
                        hideLoadingDialog(currentTime);
                        function.onCallBack(result);
                    }

                    @Override
                    public void error(String errorInfo) {
                        hideLoadingDialog(currentTime);
                        function.onCallBack(errorInfo);
                    }
                });
        } else {
            CRLog.d(TAG, "IdCardScanServiceImpl is not found ,please check Gradle dependence");
            hideLoadingDialog(currentTime);
            function.onCallBack("{\"status\":\"-1\",\"errorInfo\":\"身份证识别功能不可用\"}");
        }
    }
}
