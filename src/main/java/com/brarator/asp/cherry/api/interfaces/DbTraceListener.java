/*
 * Deprecated callbacks for WCDB tracing of one SQLiteDatabase. Its pool-busy report gives the
 * pending requests as plain strings plus a message. DbTraceNewListener has the same four callbacks
 * with a fuller pool-busy report.
 */
package com.brarator.asp.cherry.api.interfaces;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;

/**
 * 数据库跟踪监听器
 */
@Deprecated
public interface DbTraceListener {
    void onConnectionObtained(SQLiteDatabase db, String sql, long waitTime, boolean isPrimary);

    void onConnectionPoolBusy(SQLiteDatabase db, String sql, List<String> requests, String message);

    void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time);

    void onDatabaseCorrupted(SQLiteDatabase db);
}
