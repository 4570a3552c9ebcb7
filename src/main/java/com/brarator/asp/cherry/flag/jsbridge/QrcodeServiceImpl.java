package com.brarator.asp.cherry.flag.jsbridge;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.service.scanqrcode.QrcodeResultListener;
import com.dranolia.mobile.lib.service.scanqrcode.QrcodeService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device stand-in: this build has no code scanner, so every scan answers the page that scanning is unavailable.
 */
public class QrcodeServiceImpl extends QrcodeService {
    private String TAG = QrcodeServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void scanQrcode(Context context, String paramete, QrcodeResultListener listener) {
        CRLog.i(TAG, "scanQrcode");
        listener.error(unavailable("扫码功能不可用"));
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
