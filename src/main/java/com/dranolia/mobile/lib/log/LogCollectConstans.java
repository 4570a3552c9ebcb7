/*
 * Defines the keys passed to SPUtils for the visit session id, the background timestamp, and the
 * current and previous page values; CRLogSdk resets several of them at init.
 */
package com.dranolia.mobile.lib.log;

public class LogCollectConstans {

    /**
     * session 缓存标识
     */
    public static final String CONSTANS_VISIT_SESSIONID = "visit_sessionid";
    /**
     * app 后台时间的时间戳
     */
    public static final String CONSTANS_BACK_TIME = "back_time";
    /**
     * 当前页面 sessionid
     */
    public static final String CONSTANS_CURRENT_PAGE_SESSIONID = "activity_current_page_sessionid";
    /**
     * 上一个页面 id
     */
    public static final String CONSTANS_LAST_PAGE_ID = "last_page_id";
    /**
     * 上一个页面路径
     */
    public static final String CONSTANS_LAST_PAGE_PATH = "last_page_path";
    /**
     * 上一个页面的sessionid
     */
    public static final String CONSTANS_LAST_PAGE_SESSIONID = "last_page_sessionid";

}
