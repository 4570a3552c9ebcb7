/*
 * Stand-in for the Xiaomi MiPush SDK (stubs/), not the real library: the receiver base class the
 * app extends. onReceive hands each broadcast of PushMessageHelper to the matching callback.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra(PushMessageHelper.MESSAGE_TYPE, 0);
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(PushMessageHelper.KEY_MESSAGE);
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(PushMessageHelper.KEY_COMMAND);
        switch (type) {
            case PushMessageHelper.MESSAGE_TYPE_PASS_THROUGH:
                onReceivePassThroughMessage(context, message);
                break;
            case PushMessageHelper.MESSAGE_TYPE_CLICKED:
                onNotificationMessageClicked(context, message);
                break;
            case PushMessageHelper.MESSAGE_TYPE_ARRIVED:
                onNotificationMessageArrived(context, message);
                break;
            case PushMessageHelper.MESSAGE_TYPE_REGISTER_RESULT:
                onReceiveRegisterResult(context, command);
                break;
            case PushMessageHelper.MESSAGE_TYPE_COMMAND:
                onCommandResult(context, command);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
