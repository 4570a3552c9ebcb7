package com.dranolia.push.helper;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Starts the push SDK.
 */
public class PushUtil {

    /**
     * Registers with MiPush; the registration id arrives in MiPushReceiver, which keeps it in
     * BaseData.PUSH_ID.
     */
    public static void initPushSdk(Application application, String appId, String appKey) {
        MiPushClient.registerPush(application, appId, appKey);
    }
}
