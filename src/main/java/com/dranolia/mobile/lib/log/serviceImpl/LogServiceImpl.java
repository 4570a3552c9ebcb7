/*
 * Adapts the LogsService entry points to this library. SDK and config initialization go to the
 * CRLogSdk singleton, and custom event ids go to CustomEventIdHelper; onCreate only writes a debug
 * line.
 */
package com.dranolia.mobile.lib.log.serviceImpl;

import android.app.Application;
import android.os.Bundle;

import com.brarator.asp.cherry.api.interfaces.LogsService;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.helper.CustomEventIdHelper;

public class LogServiceImpl extends LogsService {
    @Override
    public void onCreate(Bundle extrasBundle) {
        CRLog.d("LogServiceImpl", "LogServiceImpl->onCreate");
    }

    @Override
    public void initSdk(Application application) {
        CRLogSdk.INSTANCE.init(application);
    }

    @Override
    public void initConfig(String config) {
        CRLogSdk.INSTANCE.configInit(config);
    }

    @Override
    public void addEvent(String eventId) {
        CustomEventIdHelper.getInstance().addEvent(eventId);
    }
}
