/*
 * Starts the common camera service from a page request. The JSON in data is parsed into camera
 * options, and the runtime permissions that the category needs are requested through
 * CherryPermissions. Only after a true permission result is CommonCameraService looked up and
 * started. Every failure path replies with a JSON object whose status is "1" and which carries an
 * errorInfo message: a false permission result, a permission error, or unparsable data. A missing
 * service only logs a warning.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.utils.permission.CherryPermissions;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.appstore.utils.JsonUtil;
import com.dranolia.mobile.lib.service.commoncamera.CommonCameraResultListener;
import com.dranolia.mobile.lib.service.commoncamera.CommonCameraService;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.dranolia.mobile.lib.jsbridge.handler
 */
public class CustomCameraBridgeHandler extends BaseBridgeHandler {

    private static final String TAG = "CustomCameraBridgeHandler";

    /**
     * The request is handled in startCamera, which drives both the parsing and the permission
     * flow.
     */
    @Override
    public void handler(final Context context, String data, final CallBackFunction function) {
        startCamera(context, data, function);
    }


    /**
     * 启动服务
     *
     * @param context  页面上下文
     * @param function 回调方法
     */
    private void startCamera(Context context, String data, CallBackFunction function) {
        try {
            // A string that is not a JSON object throws JSONException here, which leads to the
            // parameter error reply below.
            JSONObject job = new JSONObject(data);
            // Missing keys fall back to defaults. For example, {"category":"1"} gives switchCamera
            // "0", flash "0", recordTime "10000" and screenOrientation "0". Every option stays a
            // string and is passed on unparsed.
            final String category = job.optString("category", "0");
            String switchCamera = job.optString("switchCamera", "0");
            String flash = job.optString("flash", "0");
            String recordTime = job.optString("recordTime", "10000");
            String screenOrientation = job.optString("screenOrientation", "0");
            // Categories "0" and "2", including a missing category, also need storage and audio
            // permissions. Any other value, such as "1", requests only CAMERA.
            if ("0".equals(category) || "2".equals(category)) {
                // The context must be a FragmentActivity for the permission request; the cast
                // throws otherwise.
                new CherryPermissions(((FragmentActivity) context)).request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // Only a true result starts the camera; false falls through to the
                        // permission error reply.
                        if (aBoolean) {
                            startCameraService(context, function, category, switchCamera, flash, recordTime, screenOrientation);
                        } else {
                            permissionError(function);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error raised by the permission request is answered the same way as a
                    // denial.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        permissionError(function);
                    }
                });

            } else {
                // Same flow as above, but only the CAMERA permission is requested.
                new CherryPermissions(((FragmentActivity) context)).request(Manifest.permission.CAMERA
                        //申请CAMERA权限
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            startCameraService(context, function, category, switchCamera, flash, recordTime, screenOrientation);
                        } else {
                            permissionError(function);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        permissionError(function);
                    }
                });
            }
        } catch (JSONException e) {
            // Only JSON parsing failures are caught here; the page then receives the parameter
            // error reply.
            e.printStackTrace();
            paramsError(function);
        }

    }

    /**
     * 权限异常
     *
     * @param function 回调方法
     */
    private void permissionError(CallBackFunction function) {
        // Both error replies use status "1" and differ only in their errorInfo text, so pages can
        // tell permission problems from bad parameters.
        JSONObject resultJob = new JSONObject();
        JsonUtil.jsonPutString(resultJob, "status", "1");
        JsonUtil.jsonPutString(resultJob, "errorInfo", "权限获取异常,请开启相关权限");
        function.onCallBack(resultJob.toString());
    }

    /**
     * 参数解析异常
     *
     * @param function 回调方法
     */
    private void paramsError(CallBackFunction function) {
        JSONObject resultJob = new JSONObject();
        JsonUtil.jsonPutString(resultJob, "status", "1");
        JsonUtil.jsonPutString(resultJob, "errorInfo", "参数解析异常,请检查相关参数配置");
        function.onCallBack(resultJob.toString());
    }

    /**
     * 启动服务
     *
     * @param context          页面上下文
     * @param function         回调方法
     * @param category         摄像头类型
     * @param switchCamera     切换摄像头
     * @param flash            相机闪光灯
     * @param recordTime       录像时间
     * @param screenOrientation 屏幕默认方向
     */
    private void startCameraService(Context context, final CallBackFunction function, String category,
                                    String switchCamera, String flash, String recordTime,String screenOrientation) {
        // The service is looked up only after the permission check passes, so a missing
        // implementation is discovered late and produces no reply to the page.
        CommonCameraService extServiceByInterface = (CommonCameraService) JsBridgeServerManager.INSTANCE
                .getExtServiceByInterface(CommonCameraService.class.getName());
        if (extServiceByInterface != null) {
            // The option strings are forwarded in the same order as they were parsed, and the
            // listener relays result or error text unchanged.
            extServiceByInterface.startCommonCamera(context, category, switchCamera, flash, recordTime, screenOrientation, new CommonCameraResultListener() {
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
            CRLog.w(TAG, "CommonCameraServiceImpl is not found ,please check Gradle dependence");
        }
    }
}
