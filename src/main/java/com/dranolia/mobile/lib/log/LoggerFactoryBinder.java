/*
 * Wires the logging stack once per process and forwards numbered-priority log calls to it. bind
 * creates the shared preference cache and a log context, and attaches the context to
 * LoggerFactory. It then builds one trace logger on that context and hands the same instance to
 * both CRLog and LoggerFactory. write maps priorities 1 to 5 onto that logger's verbose through
 * error levels.
 */
package com.dranolia.mobile.lib.log;

import android.content.Context;
import android.util.Log;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.log.api.LoggerFactory;
import com.dranolia.mobile.lib.log.serviceImpl.LogContextImpl;
import com.dranolia.mobile.lib.log.serviceImpl.TraceLoggerImpl;
import com.dranolia.mobile.lib.log.utils.LoggingSPCache;

public class LoggerFactoryBinder {
    private static final String TAG = "Logging";
    /**
     * Set by the first bind. Later calls only log an IllegalStateException with its stack trace
     * and return, so the Context from the first call is the one that stays in use.
     */
    private static boolean sIsBound;

    public static void bind(Context context) {
        if (sIsBound) {
            Log.e(TAG, "bind", new IllegalStateException("LoggerFactory.bind repeated"));
            return;
        }
        sIsBound = true;
        LoggingSPCache.createInstance(context);
        LogContextImpl logContext = new LogContextImpl(context);
        LoggerFactory.attachLogContext(logContext);

        TraceLoggerImpl traceLogger = new TraceLoggerImpl(logContext);
        CRLog.injectTraceLogger(traceLogger);

        LoggerFactory. bind(traceLogger);
    }

    public native static int nativeInit();

    public native static int nativeFree();

    /**
     * A null tag or message, or priority 0, is dropped silently. Any priority outside 1 to 5, for
     * example 6, is not forwarded and is reported as an error on the Android log instead. Only
     * priorities 4 and 5 pass the throwable on.
     */
    public static void write(int priority, String tag, String msg, Throwable throwable) {
        if (tag == null || msg == null || priority == 0) return;
        switch (priority) {
            case 1:
                LoggerFactory.getTraceLogger().verbose(tag, msg);
                break;

            case 2:
                LoggerFactory.getTraceLogger().debug(tag, msg);
                break;

            case 3:
                LoggerFactory.getTraceLogger().info(tag, msg);
                break;

            case 4:
                if (throwable == null) {
                    LoggerFactory.getTraceLogger().warn(tag, msg);
                } else {
                    LoggerFactory.getTraceLogger().warn(tag, msg, throwable);
                }
                break;

            case 5:
                if (throwable == null) {
                    LoggerFactory.getTraceLogger().error(tag, msg);
                } else {
                    LoggerFactory.getTraceLogger().error(tag, msg, throwable);
                }
                break;
            default:
                Log.e(TAG, "native log with error prio");
        }
    }
}
