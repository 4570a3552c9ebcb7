/*
 * Records app startup timing: a total cost time, three phase durations and a network/flight-mode
 * state string. Builder stages values under apm_-prefixed names, and build() maps each one onto
 * the bean field without the prefix and sets the startup event tag. The builder does not derive
 * the total from the phases, so the caller supplies each number.
 */
package com.dranolia.mobile.lib.log.model.event;

/**
 * 启动速度监控，是否飞行模式，联网状态
 * CLIENT_LOGS_MONITOR_APM_START_APP_TIME   Event名
 */
public class StartupTracerEventBean extends BaseEventBean {

    public long startup_cost_time;//启动APP进入主页的总时间
    public String startup_app_model;//String//启动app时保存的当前的联网状态以及手机是否开启飞行模式
    /**
     * The three phase values are stored on their own. Nothing checks that they add up to
     * startup_cost_time.
     */
    public long startup_application_time;//从app启动到第一个页面启动时间:application到LauncherActivity
    public long startup_launcherpage_time;//launcherActivity启动时间点到mainactivity启动时间点:LauncherActivity到MainActivity
    public long startup_mainpage_time;//mainactivity启动到oncreate周期执行完成的时间点

    /**
     * Each apm_ builder field maps to the bean field of the same name without the prefix; a new
     * field must be added to both with this mapping.
     */
    private StartupTracerEventBean(Builder builder) {
        startup_cost_time = builder.apm_startup_cost_time;
        startup_app_model = builder.apm_startup_app_model;
        startup_application_time = builder.apm_startup_application_time;
        startup_launcherpage_time = builder.apm_startup_launcherpage_time;
        startup_mainpage_time = builder.apm_startup_mainpage_time;

        // Fixed after the copy, so every startup record carries the same event name.
        type = "CLIENT_LOGS_MONITOR_APM_START_APP_TIME";
    }

    public static final class Builder {

        private long apm_startup_cost_time;//启动APP进入主页的总时间
        /**
         * A caller-built string; this class does not define its format.
         */
        private String apm_startup_app_model;//String//启动app时保存的当前的联网状态以及手机是否开启飞行模式
        private long apm_startup_application_time;//从app启动到第一个页面启动时间:application到LauncherActivity
        private long apm_startup_launcherpage_time;//launcherActivity启动时间点到mainactivity启动时间点:LauncherActivity到MainActivity
        private long apm_startup_mainpage_time;//mainactivity启动到oncreate周期执行完成的时间点

        public Builder apm_startup_cost_time(long apm_startup_cost_time) {
            this.apm_startup_cost_time = apm_startup_cost_time;
            return this;
        }

        public Builder apm_startup_application_time(long apm_startup_application_time) {
            this.apm_startup_application_time = apm_startup_application_time;
            return this;
        }

        public Builder apm_startup_launcherpage_time(long apm_startup_launcherpage_time) {
            this.apm_startup_launcherpage_time = apm_startup_launcherpage_time;
            return this;
        }

        public Builder apm_startup_mainpage_time(long apm_startup_mainpage_time) {
            this.apm_startup_mainpage_time = apm_startup_mainpage_time;
            return this;
        }


        public Builder apm_startup_app_model(String apm_startup_app_model) {
            this.apm_startup_app_model = apm_startup_app_model;
            return this;
        }

        /**
         * Each call returns a new bean, and any value never set stays 0 or null.
         */
        public StartupTracerEventBean build() {
            return new StartupTracerEventBean(this);
        }
    }

    /**
     * The labels keep the builder's apm_ names, so the printed names differ from the bean's own
     * field names.
     */
    @Override
    public String toString() {
        return "StartupTracerEventBean{" +
                ", apm_startup_cost_time='" + startup_cost_time +
                ", apm_startup_app_model='" + startup_app_model +
                ", apm_startup_application_time='" + startup_application_time +
                ", apm_startup_launcherpage_time='" + startup_launcherpage_time +
                ", apm_startup_mainpage_time='" + startup_mainpage_time +
                ", time=" + time +
                ", visit_sessionid='" + visit_sessionid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_system_version='" + device_system_version + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_type='" + device_type + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }
}
