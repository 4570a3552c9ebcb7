/*
 * Stand-in for the Xiaomi MiPush SDK (stubs/), not the real library. How this stand-in delivers
 * to the app's PushMessageReceiver: a broadcast to the app's own package (action
 * com.xiaomi.mipush.RECEIVE_MESSAGE, or MESSAGE_ARRIVED for an arrived notification) carrying the
 * message or command receipt and its type. There is no push server: tests deliver messages with
 * sendMessage (pass-through, clicked or arrived).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

public class PushMessageHelper {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    public static final String MESSAGE_TYPE = "message_type";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";

    public static final int MESSAGE_TYPE_PASS_THROUGH = 1;
    public static final int MESSAGE_TYPE_CLICKED = 2;
    public static final int MESSAGE_TYPE_ARRIVED = 3;
    public static final int MESSAGE_TYPE_COMMAND = 4;
    public static final int MESSAGE_TYPE_REGISTER_RESULT = 5;

    /** Delivers a message of the given type (PASS_THROUGH, CLICKED or ARRIVED) to the app's receiver. */
    public static void sendMessage(Context context, MiPushMessage message, int type) {
        Intent intent = new Intent(type == MESSAGE_TYPE_ARRIVED ? ACTION_MESSAGE_ARRIVED : ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MESSAGE_TYPE, type);
        intent.putExtra(KEY_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /** Delivers a command receipt (type COMMAND or REGISTER_RESULT) to the app's receiver. */
    public static void sendCommand(Context context, MiPushCommandMessage command, int type) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MESSAGE_TYPE, type);
        intent.putExtra(KEY_COMMAND, command);
        context.sendBroadcast(intent);
    }
}
