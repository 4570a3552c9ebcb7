/*
 * Handles push SDK callbacks. Pass-through payloads are parsed as JSON and can mark a new push
 * message state for observers. Notification clicks log their extras and reopen the app through
 * AppUtils. Command receipts from both command callbacks go through printCmdMsg, which stores the
 * registration id in BaseData.PUSH_ID on the first register receipt. The hasregister flag is an
 * instance field, so it only suppresses repeats seen by the same receiver instance.
 */
package com.dranolia.push.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dranolia.push.helper.BaseData;
import com.dranolia.push.util.PushContants;
import com.dranolia.push.util.PushMsgLiveData;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * Set on the first register receipt whether it succeeded or failed, so later register receipts
     * on this instance are ignored.
     */
    private boolean hasregister = false;

    /**
     * 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // A parse error from non-JSON content is caught and printed here instead of escaping the
        // callback.
        try {
            // 当应用运行在前台的时候，消息会直接透传到应用内，而应用不会收到sdk弹出的通知栏消息
            Log.i("tag", "小米推送【onReceivePassThroughMessage】" + miPushMessage.toString());

            new Handler(Looper.getMainLooper()).post(() -> {
                Log.i("tag", "【这里是异步】");
            });
            // getContent must be a JSON object string; a missing businessType yields a value that
            // matches neither "1" nor "2", so nothing is updated.
            JSONObject mykeyValue = new JSONObject(miPushMessage.getContent());
            // businessType 为 1 或 2 时更新推送消息状态
            if ("1".equals(mykeyValue.optString("businessType")) || "2".equals(mykeyValue.optString("businessType"))) {
                // The status goes into the shared PushContants field and is also posted to
                // PushMsgLiveData. Example: content {"businessType":"2"} sets pushMsgStatus to "1"
                // and posts it, while {"businessType":"3"} changes nothing.
                PushContants.pushMsgStatus = "1";
                PushMsgLiveData.get(context).postData(PushContants.pushMsgStatus);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //此方法在点击通知后才会收到。
    /**
     * 消息点击打开一个目标（默认打开app），此方法获取自定义的extra键值对。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // 当消息被点击的时候回调，如果开发者在客户端（应用）定义了消息的点击动作（详见常见问题），则应用不会自动打开
        Log.d("tag", "小米推送【MiPushMessage】--" + miPushMessage.toString());
        // Extras can be null, so they are only logged when present.
        Map<String, String> extra = miPushMessage.getExtra();
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Log.d("tag", "小米推送--" + key + ":" + value);// 获取自定义的键值对
            }
        }
        // Reopens this app by its own package name; AppUtils adds the new-task flag needed from a
        // receiver context.
        AppUtils.launchApp(context,context.getPackageName());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // 消息的推送服务器成功收到后回调（每一次发送都能收到此回调），第三方APP可以通过这个回调获取消息的状态以及附加参数
        Log.i("tag", "小米推送【onNotificationMessageArrived】" + miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.i("tag", "小米推送【onCommandResult】" + miPushCommandMessage.toString());
        printCmdMsg(context, miPushCommandMessage);// 打印命令回执信息
    }

    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage miPushCommandMessage) {
        // 生命周期从用户发起注册请求（client_init）到注册成功或者失败，MiPushClient做的处理，用户可以在此方法中观察MiPushClient的处理逻辑等信息
        Log.i("tag", "小米推送【onReceiveRegisterResult】" + miPushCommandMessage.toString());
        // If both callbacks see a register receipt on the same instance, hasregister lets only the
        // first one act.
        printCmdMsg(context, miPushCommandMessage);// 打印命令回执信息
    }


    private void printCmdMsg(Context context, MiPushCommandMessage miPushCommandMessage) {
        String cmd = miPushCommandMessage.getCommand();
        List<String> cmdArg = miPushCommandMessage.getCommandArguments();
        // The first two command arguments are read by position: for register the first becomes the
        // push id, and for accept-time they are the start and end times. A missing position falls
        // back to the literal "999". Example: arguments ["abc"] give mAccount "abc" and mAlias
        // "999".
        String mAccount = (cmdArg != null && cmdArg.size() > 0) ? cmdArg.get(0) : "999";
        String mAlias = (cmdArg != null && cmdArg.size() > 1) ? cmdArg.get(1) : "999";
        Log.i("tag", "command=" + cmd + "  " + mAccount + "  " + mAlias);
        switch (cmd) {
            case "register":// 发起注册的回执
                if (hasregister) {
                    return;
                }
                hasregister = true;
                // The code treats result code 0 as success and replaces the BaseData default push
                // id with the first argument.
                if (miPushCommandMessage.getResultCode() == 0) {
                    Log.i("tag", "【注册成功，推送ID】=" + mAccount);
                    // 可以通过MiPushClient.getRegId(mContext);获取regid
                    BaseData.PUSH_ID = mAccount;
                } else {
                    Log.i("tag", "【请检查包名】");
                }
                break;
            // The remaining known commands only log on result code 0; failures are not logged.
            case "set-account":// 设置账户的回执
                if (miPushCommandMessage.getResultCode() == 0) {
                    Log.i("tag", "设置账户成功 mAccount =" + mAccount);
                }
                break;
            case "unset-account":// 撤销账户的回执
                if (miPushCommandMessage.getResultCode() == 0) {
                    Log.i("tag", "撤销账户成功 mAccount =" + mAccount);
                }
                break;
            case "set-alias":// 设置别名的回执
                if (miPushCommandMessage.getResultCode() == 0) {
                    Log.i("tag", "设置别名成功 mAlias =" + mAccount);
                }
                break;
            case "unset-alias":// 取消设置别名的回执
                if (miPushCommandMessage.getResultCode() == 0) {
                    Log.i("tag", "取消设置别名成功 mAlias =" + mAccount);
                }
                break;
            case "subscribe-topic":// 订阅标签的回执
                if (miPushCommandMessage.getResultCode() == 0) {
                    Log.i("tag", "订阅标签成功 mTopic =" + mAccount);
                }
                break;
            case "unsubscibe-topic":// 撤销标签的回执
                if (miPushCommandMessage.getResultCode() == 0) {
                    Log.i("tag", "撤销标签成功 mTopic =" + mAccount);
                }
                break;
            case "accept-time":// 设置接收推送时间的回执
                if (miPushCommandMessage.getResultCode() == 0) {
                    Log.i("tag", "设置接收推送时间成功 mStartTime =" + mAccount + "  mEndTime=" + mAlias);
                }
                break;
            // Any unmatched command logs the SDK's reason string.
            default:
                Log.i("tag", "未知命令，Reason=" + miPushCommandMessage.getReason());
                break;
        }
    }

}
