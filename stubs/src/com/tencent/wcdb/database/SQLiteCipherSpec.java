/*
 * Stand-in for WCDB (stubs/): the cipher settings of an encrypted database; it works over
 * nothing, since the database stand-ins (over android.database.sqlite) do not encrypt. The
 * settings are accepted and not applied.
 */
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {

    public SQLiteCipherSpec setPageSize(int pageSize) {
        return this;
    }

    public SQLiteCipherSpec setKDFIteration(int iterations) {
        return this;
    }
}
