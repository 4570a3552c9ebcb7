/*
 * Holds the logging switches set through Builder and gives the rest of the log code its
 * application context. Building a config copies the builder's values into mostly static fields.
 * Depending on the flags, it also adds a network log interceptor and registers activity lifecycle
 * callbacks that carry the session timeout listener.
 */
package com.dranolia.mobile.lib.log;

import android.app.Application;
import android.content.Context;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.dranolia.mobile.lib.log.callback.ActivityCallBack;
import com.dranolia.mobile.lib.log.callback.NetRequestCallback;
import com.dranolia.mobile.lib.log.callback.SessionTimeOutListener;

public class LogCallBackConfig {

    public static boolean isCherryx;

    /**
     * 日志周期默认 7 天
     */
    public static long log_valid_duration = 7 * 24 * 3600 * 1000;

    /**
     * 是否开启日志
     */
    public static boolean isOpenLog;
    /**
     * 是否开启日志上传
     */
    public static boolean isOpenUpload;
    /**
     * 是否开启网络回调
     */
    boolean openNetRequestCallback;
    /**
     * 是否开启错误拦截
     */
    boolean openThreadExceptionCallback;
    /**
     * 是否开启页面回调
     */
    boolean openActivityCallBack;

    /**
     * application 获取上下文用
     */
    static Application application;
    /**
     * app 启动时间戳
     */
    public static long app_start_time;

    /**
     * If no config was built, or one was built without an application, the context comes from
     * CherryFramework.INSTANCE instead.
     */
    public static Context getContext() {
        if (application == null)
            return CherryFramework.INSTANCE.getApplication().getApplicationContext();
        else
            return application.getApplicationContext();
    }

    /**
     * By default logging and upload are on, every callback is off, and there is no listener or
     * application.
     */
    public static final class Builder {

        private boolean openNetRequestCallback;
        private boolean openThreadExceptionCallback;
        private boolean isOpenLog = true;
        /**
         * This field is boxed and is unboxed in the constructor; openUpload only takes a
         * primitive, so it never becomes null.
         */
        private Boolean isOpenUpload = true;
        private SessionTimeOutListener listener;
        private Application application;
        private boolean openActivityCallBack;

        /**
         * The constructor is private, so builders come only from newBuilder.
         */
        private Builder() {
        }

        /**
         * 1.net 拦截 回调
         */
        public Builder openNetRequestCallback(boolean openNetRequestCallback) {
            this.openNetRequestCallback = openNetRequestCallback;
            return this;
        }

        /**
         * 2.异常 非ui 异常拦截回调
         */
        public Builder openThreadExceptionCallback(boolean openThreadExceptionCallback) {
            this.openThreadExceptionCallback = openThreadExceptionCallback;
            return this;
        }

        /**
         * 是否开启日志
         */
        public Builder openLog(boolean isOpenLog) {
            this.isOpenLog = isOpenLog;
            return this;
        }

        /**
         * 3. 日志上传
         */
        public Builder openUpload(boolean openUpload) {
            isOpenUpload = openUpload;
            return this;
        }

        /**
         * 4.session 过期回调
         */
        public Builder openSeesionTimeOutCallback(SessionTimeOutListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 5.activity 生命周期回调
         */
        public Builder openActivityCallBack(boolean openActivityCallBack) {
            this.openActivityCallBack = openActivityCallBack;
            return this;
        }

        /*
         * 6.回调 application 注册
         * 从回调用  1.application 实例 2. 维护 session 状态
         */
        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public LogCallBackConfig build() {
            return new LogCallBackConfig(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Static fields are overwritten on each build, so the last built config wins and
     * app_start_time restarts. Each build with the network callback on adds one more network log interceptor.
     */
    private LogCallBackConfig(Builder builder) {
        app_start_time = System.currentTimeMillis();
        openNetRequestCallback = builder.openNetRequestCallback;
        openThreadExceptionCallback = builder.openThreadExceptionCallback;
        openActivityCallBack = builder.openActivityCallBack;
        // A build without an application resets this field to null, which sends getContext back to
        // its fallback.
        application = builder.application;
        isOpenLog = builder.isOpenLog;
        isOpenUpload = builder.isOpenUpload;

        //注册网络
        if (openNetRequestCallback) {
            CRNetwork.INSTANCE.addLogsInterceptor(new NetRequestCallback());
        }

        // Lifecycle callbacks need both an application and the flag. The listener passed on is
        // null if openSeesionTimeOutCallback was never called.
        if (application != null && openActivityCallBack) {
            application.registerActivityLifecycleCallbacks(new ActivityCallBack(builder.listener));
        }
    }
}
