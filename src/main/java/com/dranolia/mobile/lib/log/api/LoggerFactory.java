package com.dranolia.mobile.lib.log.api;

import com.brarator.asp.cherry.api.interfaces.TraceLogger;

/**
 * Holds the process's LogContext and trace logger (LoggerFactoryBinder.bind sets both).
 */
public class LoggerFactory {

    private static volatile LogContext logContext;
    private static volatile TraceLogger traceLogger;

    public static void attachLogContext(LogContext context) {
        logContext = context;
    }

    public static LogContext getLogContext() {
        return logContext;
    }

    public static void bind(TraceLogger logger) {
        traceLogger = logger;
    }

    public static TraceLogger getTraceLogger() {
        return traceLogger;
    }
}
