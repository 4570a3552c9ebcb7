/*
 * Returns the device location to the page after asking for fine-location permission. handler stops
 * at once if the calling activity is finishing or destroyed, then requests the permission through
 * CherryPermissions. On grant it asks the optional LocationMapService for a location and forwards
 * the service's success or error string unchanged. On denial, or on an error from the permission
 * request, it shows a toast and sends status -1 with an errorInfo message. Each asynchronous
 * branch checks the activity again first, because it may have closed while the prompt was open.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.Manifest;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.utils.permission.CherryPermissions;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.location.LocationMapListener;
import com.dranolia.mobile.lib.service.location.LocationMapService;

import io.reactivex.functions.Consumer;

public class GetlocationBridgeHandler extends BaseBridgeHandler {
    /**
     * Log tag for the early-exit and missing-service messages.
     */
    private String TAG = "GetlocationBridgeHandler";

    //获取位置信息
    @Override
    public void handler(Context context, String data, final CallBackFunction function) {
        // null is tested before the cast, so a null context returns quietly, while a context that
        // is not a FragmentActivity throws ClassCastException. Returning early sends no callback
        // to the page.
        if (null == context || ((FragmentActivity) context).isFinishing() || ((FragmentActivity) context).isDestroyed()) {
            //界面已经进行了销毁，直接返回，不再执行
            CRLog.e(TAG, "activity被回收,后续拦截，不再处理");
            return;
        }

        CherryPermissions cherryPermissions = new CherryPermissions((FragmentActivity) context);
        // The permission result arrives later through one of the two consumers below: a Boolean
        // for grant or denial, or a Throwable if the request itself fails.
        cherryPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                //granted:是否授权
                if (granted) {
                    //有权限
                    if (null == context || ((FragmentActivity) context).isFinishing() || ((FragmentActivity) context).isDestroyed()) {
                        //界面已经进行了销毁，直接返回，不再执行
                        CRLog.e(TAG, "activity被回收,后续拦截，不再处理");
                        // The activity closed while the prompt was open, so no service call and no
                        // callback follow.
                        return;
                    }

                    // The location service is optional; the raw request data is passed to it
                    // unchanged.
                    LocationMapService locationService = (LocationMapService) JsBridgeServerManager.INSTANCE.getExtServiceByInterface(LocationMapService.class.getName());
                    if (null != locationService) {
                        // The second argument is null. Both listener methods send the service's
                        // string straight to the page without wrapping it.
                        locationService.getLocation(context, null, data, new LocationMapListener() {

                            @Override
                            public void success(String locationJson) {
                                function.onCallBack(locationJson);
                            }

                            @Override
                            public void error(String errorInfo) {
                                function.onCallBack(errorInfo);
                            }
                        });
                    } else {
                        // Without the service only a warning is logged, and the page receives no
                        // callback.
                        CRLog.w(TAG, "IdCardScanServiceImpl is not found ,please check Gradle dependence");
                    }


                } else {
                    if (null == context || ((FragmentActivity) context).isFinishing() || ((FragmentActivity) context).isDestroyed()) {
                        //界面已经进行了销毁，直接返回，不再执行
                        CRLog.e(TAG, "activity被回收,后续拦截，不再处理");
                        return;
                    }
                    //无权限
                    Toast.makeText(context, "没有访问GPS定位的权限，请开启GSP定位权限", Toast.LENGTH_SHORT).show();
                    // The denial reply is hand-built JSON whose errorInfo matches the toast text.
                    function.onCallBack("{\"status\":\"-1\",\"errorInfo\":\"没有访问GPS定位的权限，请开启GSP定位权限\"}");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error from the permission request is handled like a denial, with the same
                // activity check first and the same status -1 shape.
                if (null == context || ((FragmentActivity) context).isFinishing() || ((FragmentActivity) context).isDestroyed()) {
                    //界面已经进行了销毁，直接返回，不再执行
                    CRLog.e(TAG, "activity被回收,后续拦截，不再处理");
                    return;
                }
                Toast.makeText(context, "获取位置不成功，请检查设备GPS定位是否打开", Toast.LENGTH_SHORT).show();
                function.onCallBack("{\"status\":\"-1\",\"errorInfo\":\"获取位置不成功，请检查设备GPS定位是否打开\"}");
            }
        });
    }
}
