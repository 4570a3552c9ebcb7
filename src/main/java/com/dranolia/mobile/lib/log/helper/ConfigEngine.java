/*
 * Holds the parsed logging configuration and drives the periodic log upload. initConfig first asks
 * the server whether this device may enable console logging, and binds the logger when the
 * response's data field is "1". On the first call that succeeds in parsing a config, it turns the
 * JSON into an XEventConfigBean, records each point ID in a static map and starts a
 * self-rescheduling upload task on UploadLogExecutor's delay executor. That task backs off after
 * errors. The is...Open switches report whether a given point ID is present in that map.
 */
package com.dranolia.mobile.lib.log.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.enums.EncryptType;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.google.gson.Gson;
import com.dranolia.mobile.lib.log.LoggerFactoryBinder;
import com.dranolia.mobile.lib.log.UploadLogExecutor;
import com.dranolia.mobile.lib.log.model.XEventConfigBean;
import com.dranolia.mobile.lib.log.model.event.AppStartEvent;
import com.dranolia.mobile.lib.log.utils.FileLogUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class ConfigEngine {
    /**
     * Non-null once a config has parsed, after which later initConfig calls skip parsing; while it
     * is null, uploadPeriod returns 0.
     */
    private XEventConfigBean configBean;
    public static final String EVENT_GET_LOGPOINT_CHECKUPDATEAUTH = "app/api/logconfig/checkUpdateAuth";
    //用户行为上传接口，待定【可能使用同一个接口】
    public static final String EVENT_GET_LOGPOINT_UPLOADBEHAVORLOG = "log/api/logpointconfig/upload";
    //应用级网络请求日志接口【定时任务】
    public static final String EVENT_GET_LOGPOINT_UPLOADAPPLOG = "log/api/logpointconfig/uploadAppLog";

    public static String TAG = "ConfigEngine";
    private Runnable runnable;
    /**
     * Static, so every instance shares it. Key and value are both the point ID, so it works only
     * as a membership set, and entries are never removed here.
     */
    private static HashMap<String, String> eventIdMaps = new HashMap<>();

    /**
     * Count of consecutive failed uploads since the last success; it drives the backoff in
     * getDelayTimeWhenError.
     */
    private int errorCount = 0;

    public void initConfig(final Context context, String config) {
        CRLog.i("bqt" ,"获取日志配置");
        FileLogUtils.write("initConfig response:\n" + config);
        // This check runs on every call, even when a config is already loaded. It posts an empty
        // parameter set encrypted with SM4, and its callbacks run asynchronously, so binding may
        // happen after initConfig returns.
        CRNetwork.INSTANCE.asyncPost(EVENT_GET_LOGPOINT_CHECKUPDATEAUTH, new CRParameter.Builder().build().toString(), EncryptType.SM4, new ArrayMap<String, String>())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                JSONObject logJson = new JSONObject(s);
                                // Only a data value of exactly "1" enables console logging; a
                                // missing field defaults to "0".
                                if ("1".equals(logJson.optString("data", "0"))) {
                                    CRLog.d(TAG, "当前设备允许启用控制台日志");
                                    FileLogUtils.write("当前设备允许启用控制台日志*****************");
                                    LoggerFactoryBinder.bind(context);

                                } else {
                                    CRLog.d(TAG, "当前设备不允许启用控制台日志");
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                CRLog.e(TAG, throwable.getMessage());
                            }
                        }
                );

        // Later calls stop here, so parsing, the timer start and the app start event below all
        // happen at most once per engine after a successful parse.
        if (configBean != null) {
            return;
        }
        FileLogUtils.write("initConfig configBean==null");

        CRLog.d("日志埋点结果--", config + "/n" + "  Thread:" + Thread.currentThread().getName());
        // Gson returns null for a null or empty string. In that case no points are recorded and no
        // timer starts, and the next call tries parsing again.
        configBean = new Gson().fromJson(config, XEventConfigBean.class);

        if (configBean != null && configBean.getConfig() != null) {
            if (configBean.getConfig().getPointList() != null && configBean.getConfig().getPointList().size() > 0) {
                List<XEventConfigBean.ConfigBean.PointListBean> list = configBean.getConfig().getPointList();
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(list.get(i).getPOINT_ID())) {
                        // Empty IDs are skipped and duplicates collapse into one key. IDs are
                        // stored as given, while isSpecialLogOpen upper-cases its query, so only
                        // IDs stored in upper case can match.
                        eventIdMaps.put(list.get(i).getPOINT_ID(), list.get(i).getPOINT_ID());
                    }
                }
            }
        }

        if (configBean != null && context!=null) {
            CRLog.d(TAG, "定时循环一次-时间（毫秒）-" + EventConfigHelper.INSTANCE.uploadPeriod());
            FileLogUtils.write("定时循环一次-时间（毫秒）-" +EventConfigHelper.INSTANCE.uploadPeriod());
            startScheduleTimerIfNeed();
        }

        //应用启动日志
        AppStartEvent appStartEvent = new AppStartEvent();
        // Reached only when configBean was null on entry, so a config that keeps failing to parse
        // records a start event on each call.
        appStartEvent.addStartAppEvent();
    }

    /**
     * The method is synchronized, so concurrent callers share one runnable. Any pending copy is
     * removed before scheduling, which restarts the cycle with the 10 s first delay instead of
     * starting a second chain.
     */
    private synchronized void startScheduleTimerIfNeed() {
        if(runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    CRLog.d(TAG, "定时循环一次-start");

                    // The runnable never reschedules itself directly: the next run is queued only
                    // from one of these callbacks, so the chain stops if neither fires.
                    UploadEngineKt.INSTANCE.upLoadLogData(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            //成功后重置错误次数，按默认间隔继续上传
                            errorCount = 0;
                            // After a success the next run waits the configured period, but at
                            // least 120000 ms.
                            UploadLogExecutor.getDelayExecutor().schedule(runnable, getDefaultDelayTime(), TimeUnit.MILLISECONDS);
                            return null;
                        }
                    }, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String errorInfo){
                            //出错后按错误次数递增延时重试，握手超时则结束后台上传任务
                            errorCount++;
                            // This one error code ends the chain: nothing is scheduled, and
                            // uploads resume only when startScheduleTimerIfNeed runs again.
                            if("20101010".equals(errorInfo)) {
                                CRLog.d(TAG, "上传日志接口握手超时结束后台上传任务");
                            } else {
                                long delayTime = getDelayTimeWhenError();
                                CRLog.d(TAG, "上传日志接口错误，添加延时时间 delayTime=" + delayTime + "  errorCount=" + errorCount);
                                UploadLogExecutor.getDelayExecutor().schedule(runnable, delayTime, TimeUnit.MILLISECONDS);
                            }
                            return null;
                        }
                    });
                    CRLog.d(TAG, "定时循环一次-end");
                }
            };
        }
        UploadLogExecutor.getDelayExecutor().remove(runnable);
        UploadLogExecutor.getDelayExecutor().schedule(runnable, getFirstDefaultDelayTime(), TimeUnit.MILLISECONDS);
    }

    private long getFirstDefaultDelayTime(){
        return 10 * 1000;
    }

    private long getDefaultDelayTime() {
        // With the default period of 300000 ms the delay is 300000; a 1-minute period gives the
        // 120000 floor.
        return Math.max(EventConfigHelper.INSTANCE.uploadPeriod(), 120000L);
    }

    private long getDelayTimeWhenError() {
        // errorCount is incremented before this is called. With a 300000 ms period, the first
        // error gives max(300000, 600000) = 600000 ms and the third gives 1200000 ms.
        return Math.max(EventConfigHelper.INSTANCE.uploadPeriod(), (errorCount + 1) * 300000L);
    }


    /**
     * 上传日志定时任务时间间隔，单位毫秒
     *
     * @return 上传间隔时间
     */
    public long uploadPeriod() {
        if (configBean == null) {
            return 0;
        }
        if (configBean.getConfig() == null) {
            return 0;
        }
        // The config value is in minutes, and 0 means unset, which maps to 5 minutes. For example,
        // 10 gives 600000 ms.
        if (configBean.getConfig().getUploadPeriod() == 0) {
            return 5 * 60 * 1000;
        }

        return configBean.getConfig().getUploadPeriod() * 60 * 1000;
    }

    /**
     * 是否上报页面路径日志
     */
    public boolean isPagePathOpen() {
        return isSpecialLogOpen("CLIENT_LOGS_VISIT_PAGE_PATH");
    }

    /**
     * 是否上报前后台日志
     */
    public boolean isFrontbackOpen() {
        return isSpecialLogOpen("CLIENT_LOGS_EVENT_FRONTBACK");
    }

    /**
     * 是否上报请求日志
     */
    public boolean isRequestOpen() {
        return isSpecialLogOpen("CLIENT_LOGS_EVENT_REQUEST");
    }

    /**
     * 是否上报异常日志
     */
    public boolean isExceptionOpen() {
        return isSpecialLogOpen("CLIENT_LOGS_EVENT_ABNORMAL");
    }

    /**
     * 是否上报点击日志
     */
    public boolean isClickOpen() {
        return isSpecialLogOpen("CLIENT_LOGS_EVENT_CLICK");
    }

    /**
     * 是否上报H5功能日志
     */
    public boolean isWebviewOpen() {
        return isSpecialLogOpen("CLIENT_LOGS_EVENT_WEBVIEW");
    }

    /**
     * 是否上报自定义事件日志
     */
    public boolean isCustomizeOpen() {
        return isSpecialLogOpen("CLIENT_LOGS_EVENT_CUSTOMIZE");
    }

    public boolean isSpecialLogOpen(String logID) {
        // Locale.ROOT keeps the upper-casing the same whatever the device locale. A null logID
        // throws NullPointerException.
        return eventIdMaps.containsKey(logID.toUpperCase(Locale.ROOT));
    }
}
