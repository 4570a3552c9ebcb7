package com.dranolia.mobile.lib.log.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the trace-log backend, made once per process (LoggerFactoryBinder.bind).
 */
public class LoggingSPCache {

    private static LoggingSPCache instance;

    private final SharedPreferences preferences;

    private LoggingSPCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("logging_sp_cache", Context.MODE_PRIVATE);
    }

    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new LoggingSPCache(context);
        }
    }

    public static LoggingSPCache getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
