/*
 * Stand-in for the Xiaomi MiPush SDK (stubs/), not the real library. registerPush has no push
 * server to ask: it gives the app a registration id of its own (a random id kept in the
 * preferences "mipush" per app id, so it stays the same across starts) and reports it to the app's
 * PushMessageReceiver as the "register" receipt, first as register result, then as command
 * result, as the SDK does. A missing app id or key is reported as a failed registration.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appID, String appToken) {
        MiPushCommandMessage receipt;
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appToken)) {
            receipt = new MiPushCommandMessage(COMMAND_REGISTER, null, 70000001L, "app id or app key is empty");
        } else {
            SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
            String key = "regId_" + appID;
            String regId = prefs.getString(key, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, regId).apply();
            }
            receipt = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null);
        }
        PushMessageHelper.sendCommand(context, receipt, PushMessageHelper.MESSAGE_TYPE_REGISTER_RESULT);
        PushMessageHelper.sendCommand(context, receipt, PushMessageHelper.MESSAGE_TYPE_COMMAND);
    }
}
