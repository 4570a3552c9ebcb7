/*
 * Callbacks for WCDB tracing that report when a connection is obtained, when the pool is busy,
 * when SQL runs and when the database is corrupted.
 */
package com.brarator.asp.cherry.api.interfaces;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteTrace;

import java.util.List;

/**
 * 数据库跟踪监听器
 */
public interface DbTraceNewListener {
    void onConnectionObtained(SQLiteDatabase db, String sql, long waitTime, boolean isPrimary);

    /**
     * Unlike the older listener, this passes the wait time, whether the primary connection is
     * involved, and the pending requests and their stack traces as SQLiteTrace.TraceInfo lists.
     */
    void onConnectionPoolBusy(SQLiteDatabase db, String sql, long waitTime, boolean isPrimary, List<SQLiteTrace.TraceInfo<String>> requests, List<SQLiteTrace.TraceInfo<StackTraceElement[]>> stackTraces);

    void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time);

    void onDatabaseCorrupted(SQLiteDatabase db);
}
