/*
 * Maps each kind of event to the type string that its bean writes into BaseEventBean.type.
 */
package com.dranolia.mobile.lib.log.model;

/**
 * 各种类型的运营事件
 */
public enum EventEnum {
    /**
     * Matches the empty default of BaseEventBean.type, so a bean built without a subclass still
     * has a consistent type.
     */
    BaseEventBean(""),//BaseEvent对应的type为""
    PageEventBean("CLIENT_LOGS_VISIT_PAGE_PATH"),
    PageBackFrontEventBean("CLIENT_LOGS_EVENT_FRONTBACK"),
    RequestEventBean("CLIENT_LOGS_EVENT_REQUEST"),
    ExceptionEventBean("CLIENT_LOGS_EVENT_ABNORMAL"),
    ClickEventBean("CLIENT_LOGS_EVENT_CLICK"),
    WebViewEventBean("CLIENT_LOGS_EVENT_WEBVIEW"),
    MonitorApmStartTimeEventBean("CLIENT_LOGS_MONITOR_APM_START_APP_TIME"),
    MonitorApmUiBlockEventBean("CLIENT_LOGS_MONITOR_APM_UI_BLOCK"),
    MonitorApmMemoryEventBean("CLIENT_LOGS_MONITOR_APM_MEMORY"),
    MonitorApmSlowMethodEventBean("CLIENT_LOGS_MONITOR_APM_SLOW_METHOD"),
    MonitorApmSqliteEventBean("CLIENT_LOGS_MONITOR_APM_SQLITE"),
    MonitorApmIOCanaryEventBean("CLIENT_LOGS_MONITOR_APM_IO_CANARY"),
    MonitorApmBatteryEventBean("CLIENT_LOGS_MONITOR_BATTERY"),
    MonitorApmTrafficstatsEventBean("CLIENT_LOGS_MONITOR_TRAFFICSTATS"),
    CustomEventBean("CLIENT_LOGS_EVENT_CUSTOMIZE"),
    ;

    /**
     * Event bean constructors copy this string into their type field after the base constructor
     * has run, for example ClickEventBean gets CLIENT_LOGS_EVENT_CLICK.
     */
    public final String value;

    EventEnum(String value) {
        this.value = value;
    }
}
