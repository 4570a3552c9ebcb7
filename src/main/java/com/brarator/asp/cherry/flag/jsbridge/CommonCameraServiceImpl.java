package com.brarator.asp.cherry.flag.jsbridge;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.service.commoncamera.CommonCameraResultListener;
import com.dranolia.mobile.lib.service.commoncamera.CommonCameraService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device stand-in: this build has no custom camera, so every call answers the page that the camera is unavailable.
 */
public class CommonCameraServiceImpl extends CommonCameraService {
    private String TAG = CommonCameraServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void startCommonCamera(Context context, String category, String switchCamera, String flash, String recordTime, String screenOrientation, CommonCameraResultListener listener) {
        CRLog.i(TAG, "startCommonCamera category:" + category + "");
        listener.error(unavailable("相机功能不可用"));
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
