/*
 * Stand-in for WCDB (stubs/): the trace types named by the project's trace listener interfaces;
 * it works over nothing: the database stand-in (over android.database.sqlite) produces no
 * traces, so no TraceInfo is ever created.
 */
package com.tencent.wcdb.database;

public final class SQLiteTrace {

    private SQLiteTrace() {
    }

    /** One pending request's detail, of type T. */
    public static final class TraceInfo<T> {
        private TraceInfo() {
        }
    }
}
