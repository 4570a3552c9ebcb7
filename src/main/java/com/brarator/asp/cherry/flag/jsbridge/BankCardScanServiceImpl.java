package com.brarator.asp.cherry.flag.jsbridge;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.service.bankcandscan.BankCardScanResultListener;
import com.dranolia.mobile.lib.service.bankcandscan.BankCardScanService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scanner stand-in: this build has no bank card recognition, so every scan answers the page that the service is unavailable.
 */
public class BankCardScanServiceImpl extends BankCardScanService {
    private String TAG = BankCardScanServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void bankCardScan(Context context, String data, BankCardScanResultListener listener) {
        CRLog.i(TAG, "bankCardScan");
        listener.error(unavailable("银行卡识别功能不可用"));
    }

    private static String unavailable(String errorInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "-1");
            json.put("errorInfo", errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
