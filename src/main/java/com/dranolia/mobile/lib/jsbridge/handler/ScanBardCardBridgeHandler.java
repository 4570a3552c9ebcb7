/*
 * Passes a bank card scan request from the page, with its data, to a BankCardScanService looked up
 * by interface class name. Success and error text from the service go back through the same
 * callback unchanged, so the page must tell them apart from the text itself. When the lookup
 * returns null, only a warning is logged and the page gets no reply.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.bankcandscan.BankCardScanResultListener;
import com.dranolia.mobile.lib.service.bankcandscan.BankCardScanService;

/**
 * Description：h5 扫描银行卡
 **/
public class ScanBardCardBridgeHandler extends BaseBridgeHandler {
    private static final String TAG = "ScanBardCardBridgeHandler";
    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        CRLog.i("bqt","【扫描银行卡，参数】" + data);
        BankCardScanService bankCardScanService  = (BankCardScanService) JsBridgeServerManager.INSTANCE.getExtServiceByInterface(BankCardScanService.class.getName());
        if (bankCardScanService != null) {
            bankCardScanService.bankCardScan(context, data, new BankCardScanResultListener() {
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
            // No callback is made on this branch, so a waiting page call stays unanswered.
            CRLog.w(TAG, "IdCardScanServiceImpl is not found ,please check Gradle dependence");
        }
    }
}
