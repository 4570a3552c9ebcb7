/*
 * Builds a QR code from the page's data string by delegating to the CreateQrcodeService registered
 * with JsBridgeServerManager. The service's result or error text is returned to the page through
 * the callback. When no implementation is registered, nothing is sent back.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.createqrcode.CreateQrcodeResultListener;
import com.dranolia.mobile.lib.service.createqrcode.CreateQrcodeService;

/**
 * 生成二维码 CreateQrcodeBridgeHandler
 */
public class CreateQrcodeBridgeHandler extends BaseBridgeHandler {

    private String TAG = "ScanqrcodEBridgeHandler";

    @Override
    public void handler(Context context, String data, final CallBackFunction function) {
        // 生成二维码服务接口（生成二维码）
        CreateQrcodeService extServiceByInterface = (CreateQrcodeService) JsBridgeServerManager.INSTANCE
                .getExtServiceByInterface(CreateQrcodeService.class.getName());
        // Without a registered service the page's callback is never invoked, so the page waits
        // with no reply.
        if (extServiceByInterface != null) {
            // Success and error strings both go through the same callback unchanged, so the page
            // must read the content to tell them apart.
            extServiceByInterface.CreateQrcode(context, data, new CreateQrcodeResultListener() {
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
            CRLog.d(TAG, "CreateQrcodeServiceImpl is not found ,please check Gradle dependence");
        }
    }
}
