package com.dranolia.mobile.lib.log.api;

import android.content.Context;

/**
 * Where the trace logger's events go.
 */
public interface LogContext {

    Context getApplicationContext();

    void appendLogEvent(LogEvent logEvent);
}
