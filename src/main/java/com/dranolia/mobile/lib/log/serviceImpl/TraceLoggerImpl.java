/*
 * Implements the TraceLogger levels by wrapping each call in a TraceLogEvent and appending it to
 * the shared LogContext. print only echoes to logcat, and only when the app is debuggable.
 * Throwables are turned into text through LoggingUtil before being wrapped, and debug also writes
 * a logcat line before appending.
 */
package com.dranolia.mobile.lib.log.serviceImpl;

import android.content.Context;
import android.util.Log;

import com.brarator.asp.cherry.api.interfaces.TraceLogger;
import com.dranolia.mobile.lib.log.api.LogContext;
import com.dranolia.mobile.lib.log.api.LogEvent;
import com.dranolia.mobile.lib.log.utils.LoggingUtil;

public class TraceLoggerImpl implements TraceLogger {

    private StringBuffer loggerBuffer;

    private LogContext logContext;

    // 是否显示日志
    private boolean isDebuggable;


    /**
     * Debuggability is read once here, so print behaviour is fixed for the lifetime of this
     * logger.
     */
    public TraceLoggerImpl(LogContext logContext) {
        Context context = logContext.getApplicationContext();
        this.logContext = logContext;
        this.isDebuggable = LoggingUtil.isDebuggable(context);
    }

    @Override
    public void verbose(String tag, String text) {
        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.VERBOSE, text, null);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void debug(String tag, String text) {
        Log.d(tag, "进入了日志埋点-》" + text);

        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.DEBUG, text, null);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void info(String tag, String text) {
        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.INFO, text, null);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void warn(String tag, String text) {
        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.WARN, text, null);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void warn(String tag, Throwable t) {
        // With only a throwable, its text is passed as the message, so TraceLogEvent cuts it to
        // 300 chars.
        String error = LoggingUtil.throwableToString(t);

        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.WARN, error, null);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void warn(String tag, String text, Throwable t) {
        // Here the throwable text goes in as the error, which is kept whole, while only the
        // caller's text is subject to the 300-char cut.
        String error = LoggingUtil.throwableToString(t);

        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.WARN, text, error);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void error(String tag, String text) {
        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.ERROR, text, null);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void error(String tag, Throwable t) {
        // Same as the single-throwable warn: the throwable text becomes the message and can be cut
        // to 300 chars.
        String error = LoggingUtil.throwableToString(t);

        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.ERROR, error, null);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void error(String tag, String text, Throwable t) {
        // The text may be cut to 300 chars, while the throwable text is appended whole after it.
        String error = LoggingUtil.throwableToString(t);

        // append log
        TraceLogEvent traceLogEvent = new TraceLogEvent(tag, LogEvent.Level.ERROR, text, error);
        logContext.appendLogEvent(traceLogEvent);
    }

    @Override
    public void print(String tag, String text) {
        // print never reaches logContext, and in a non-debuggable build it does nothing at all.
        if (isDebuggable) {
            Log.v(tag, text);
        }
    }

    @Override
    public void print(String tag, Throwable t) {
        if (isDebuggable) {
            Log.v(tag, "", t);
        }
    }

    private String renderLog(String tag, String text) {
        // 将所有字符串添加到buffer里面
        if (loggerBuffer == null) {
            loggerBuffer = new StringBuffer();
        }

        String threadName = Thread.currentThread().getName();
        try {
            loggerBuffer.append('[').append(threadName).append("] ");
            loggerBuffer.append(tag);
            if (text != null) {
                loggerBuffer.append(" ").append(text);
            }
        } catch (Throwable throwable) {
        }
        String result = loggerBuffer.toString();
        loggerBuffer.setLength(0);
        return result;
    }
}
