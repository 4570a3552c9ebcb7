/*
 * Answers the page with a JSON-like string of device details collected from CRDevice, and logs the
 * same string before sending it.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;

import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.outer.CRDevice;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;

public class DeviceinfoBridgeHandler extends BaseBridgeHandler {

    /**
     * Overrides the overload that also receives the IWebView; the data argument is ignored.
     */
    @Override
    public void handler(Context context, IWebView iWebView, String data, CallBackFunction function) {
        String deviceInfo = getDeviceInfo();
        CRLog.json(deviceInfo);
        function.onCallBack(deviceInfo);

    }

    private String getDeviceInfo() {
        final CRDevice device = CRDevice.INSTANCE;
        // Five keys are built: sysVersion, deviceName, deviceType, mobileIMEI and deviceId. The
        // built parameter's toString is the reply text.
        CRParameter parameter = new CRParameter.Builder()
                .add("sysVersion", device.systemVersion())
                .add("deviceName", device.deviceName())
                .add("deviceType", device.deviceType())
                .add("mobileIMEI", device.imei())
                .add("deviceId", device.deviceID()).build();

        return parameter.getParameter().toString();
    }


}
