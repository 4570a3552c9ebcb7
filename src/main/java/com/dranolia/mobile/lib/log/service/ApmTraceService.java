/*
 * Declares the one hook that sets up tracing configuration for a given Android application.
 */
package com.dranolia.mobile.lib.log.service;

import android.app.Application;

public interface ApmTraceService {

    /**
     * 初始化trace配置
     * @param application 应用
     */
    void initTraceConfig(Application application);
}
