package com.brarator.asp.cherry.flag.jsbridge;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.service.idcandscan.IdCardDataConvertListener;
import com.dranolia.mobile.lib.service.idcandscan.IdCardScanResultListener;
import com.dranolia.mobile.lib.service.idcandscan.IdCardScanService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scanner stand-in: this build has no ID card recognition, so scans and data conversions answer the page that the service is unavailable.
 */
public class IdCardScanServiceImpl extends IdCardScanService {
    private String TAG = IdCardScanServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void idCardScan(Context context, IdCardScanResultListener listener) {
        CRLog.i(TAG, "idCardScan");
        listener.error(unavailable("身份证识别功能不可用"));
    }

    @Override
    public void idCardDataConvert(Context context, String data, IdCardDataConvertListener listener) {
        CRLog.i(TAG, "idCardDataConvert");
        listener.error(unavailable("身份证识别功能不可用"));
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
