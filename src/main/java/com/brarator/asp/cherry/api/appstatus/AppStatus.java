/*
 * Integer codes for app state; AppStatusManager starts in STATUS_RECYCLE.
 */
package com.brarator.asp.cherry.api.appstatus;

public class AppStatus {

    /**
     * App重新启动
     */
    public final static int STATUS_RECYCLE = -1;

    /**
     * 正常的状态
     */
    public final static int STATUS_NORMAL = 1;
}
