/*
 * Stand-in for the Tencent X5 (TBS) SDK, not the real library: the called members only, over
 * android.webkit (no X5 core is loaded; the system WebView does the work).
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine set-up. No X5 core is downloaded or loaded: initX5Environment reports the core
 * initialised and the view initialised without X5 (isX5 false), so pages run in the system
 * WebView.
 */
public class QbSdk {

    private static boolean canGetDeviceId = true;
    private static boolean canGetAndroidId = true;
    private static boolean canGetSubscriberId = true;
    private static boolean downloadWithoutWifi;
    private static final Map<String, Object> tbsSettings = new HashMap<>();

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static void canGetDeviceId(boolean can) {
        canGetDeviceId = can;
    }

    public static void canGetAndroidId(boolean can) {
        canGetAndroidId = can;
    }

    public static void canGetSubscriberId(boolean can) {
        canGetSubscriberId = can;
    }

    public static void setDownloadWithoutWifi(boolean without) {
        downloadWithoutWifi = without;
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) {
            tbsSettings.putAll(settings);
        }
    }

    /** The callback is told on the main thread, after this call returns. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
