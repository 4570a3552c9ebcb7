package com.dranolia.mobile.lib.log.api;

import java.io.Serializable;

/**
 * One log record handed to the LogContext.
 */
public abstract class LogEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Level {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    protected String category;
    protected String tag;
    protected Level level;
    protected long timeStamp;
    protected String message;

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public Level getLevel() {
        return level;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getMessage() {
        return message;
    }
}
