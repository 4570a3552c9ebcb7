/*
 * An enum singleton that lazily creates one shared ConfigEngine and forwards config loading, the
 * upload period and the per-log-type switch queries to it. Until initConfig has run, every query
 * returns a default: 0 for the period and false for every switch.
 */
package com.dranolia.mobile.lib.log.helper;

import android.content.Context;

/**
 * 事件配置处理帮助类
 */
public enum EventConfigHelper {
    INSTANCE;

    /**
     * Created on the first initConfig and reused afterwards, so repeat calls reach the same engine
     * and its one-time parsing.
     */
    private static ConfigEngine iUploadEngine;

    public void initConfig(final Context context, String config) {
        if (iUploadEngine == null) {
            iUploadEngine = new ConfigEngine();
        }
        iUploadEngine.initConfig(context, config);
    }

    /**
     * 上传日志定时任务时间间隔，单位毫秒
     *
     * @return 上传间隔时间
     */
    public long uploadPeriod() {
        if (iUploadEngine == null) {
            // A 0 period makes ConfigEngine's delay helpers fall back to their fixed floors, such
            // as 120000 ms after a success.
            return 0;
        }
        return iUploadEngine.uploadPeriod();
    }

    /**
     * 是否上报页面路径日志
     */
    public boolean isPagePathOpen() {
        if (iUploadEngine == null) {
            return false;
        }
        return iUploadEngine.isPagePathOpen();
    }

    /**
     * 是否上报前后台日志
     */
    public boolean isFrontbackOpen() {
        if (iUploadEngine == null) {
            return false;
        }
        return iUploadEngine.isFrontbackOpen();
    }

    /**
     * 是否上报请求日志
     */
    public boolean isRequestOpen() {
        if (iUploadEngine == null) {
            return false;
        }
        return iUploadEngine.isRequestOpen();
    }

    /**
     * 是否上报异常日志
     */
    public boolean isExceptionOpen() {
        if (iUploadEngine == null) {
            return false;
        }
        return iUploadEngine.isExceptionOpen();
    }

    /**
     * 是否上报点击日志
     */
    public boolean isClickOpen() {
        if (iUploadEngine == null) {
            return false;
        }
        return iUploadEngine.isClickOpen();
    }

    /**
     * 是否上报H5功能日志
     */
    public boolean isWebviewOpen() {
        if (iUploadEngine == null) {
            return false;
        }
        return iUploadEngine.isWebviewOpen();
    }

    /**
     * 是否上报自定义事件日志
     */
    public boolean isCustomizeOpen() {
        if (iUploadEngine == null) {
            return false;
        }
        return iUploadEngine.isCustomizeOpen();
    }

    public boolean isSpecialLogOpen(String logID) {
        if (iUploadEngine == null) {
            return false;
        }
        // The engine upper-cases logID before the lookup, so callers may pass any letter case.
        return iUploadEngine.isSpecialLogOpen(logID);
    }
}
