/*
 * Listens to database events from the WCDB SQLite layer and writes pool-busy waits, corruption and
 * each executed statement to logcat. Statements that take at least maxTime milliseconds also
 * become an SqlEventBean and go to EventHelper.addEvent, with the database path, statement text,
 * cost and a status of "0". Connection-obtained callbacks are ignored.
 */
package com.dranolia.mobile.lib.log.serviceImpl;

import android.util.Log;

import com.brarator.asp.cherry.api.interfaces.DbTraceListener;
import com.dranolia.mobile.lib.log.helper.EventHelper;
import com.dranolia.mobile.lib.log.model.event.SqlEventBean;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;

public class DbTraceProviderImpl implements DbTraceListener {
    private int maxTime = 200;

    private String TAG = "DbTraceProviderImpl";


    @Override
    public void onConnectionObtained(SQLiteDatabase sqLiteDatabase, String s, long l, boolean b) {

    }

    @Override
    public void onConnectionPoolBusy(SQLiteDatabase sqLiteDatabase, String s, List<String> list, String s1) {
        Log.i(TAG, "trace SQL " + s + " is waiting for execution .Message " + s1);
    }

    @Override
    public void onDatabaseCorrupted(SQLiteDatabase sqLiteDatabase) {
        Log.i(TAG, "trace database Corrupted");

    }

    @Override
    public void onSQLExecuted(SQLiteDatabase sqLiteDatabase, String s, int i, long l) {
        Log.i(TAG, "trace Execute " + s + " took " + l + " milliseconds");

        // The threshold is inclusive: a 200 ms statement is reported, while a 199 ms one is only
        // logged.
        if (l >= maxTime) {
            // Appending "" turns a null statement into the text "null" rather than passing null to
            // the builder.
            SqlEventBean sqlEventBean = new SqlEventBean.Builder()
                    .apm_sqlite_db_name(sqLiteDatabase.getPath())
                    .apm_sqlite_action_text(s + "")
                    .apm_sqlite_action_cost_time(l)
                    .apm_sqlite_action_status("0")
                    .build();
            Log.d(TAG, "sqlEventBean->" + sqlEventBean.toString());
            EventHelper.addEvent(sqlEventBean);
        }
    }
}
