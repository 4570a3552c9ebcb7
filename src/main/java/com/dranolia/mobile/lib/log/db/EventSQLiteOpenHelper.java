/*
 * Defines the aoplog event table and opens it through CRDbHelper as behavorlog.db at version 2.
 * The id autoincrements, time holds epoch milliseconds written by EventDao, and json_content holds
 * the serialised event. An upgrade drops the table and recreates it, so every stored event that
 * has not been uploaded is lost.
 */
package com.dranolia.mobile.lib.log.db;

import android.content.Context;

import com.brarator.asp.cherry.api.outer.CRDbHelper;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.tencent.wcdb.database.SQLiteDatabase;

public class EventSQLiteOpenHelper extends CRDbHelper {

     public static final String TABLE_NAME = "aoplog";
    /**
     * id 自增长
     */
    public static final String FIELD_ID = "id";
    /**
     * 实体类类型
     */
    public static final String FIELD_TYPE = "type";

    /**
     * 页面session id
     */
    public static final String FIELD_SESSION_ID = "session_id";

    /**
     * 时间
     */
    public static final String FIELD_TIME = "time";
    /**
     * 产生的数据，主要是json
     */
    public static final String FIELD_CONTENT = "json_content";

    /**
     * Rows written by EventDao.add(String, String) leave session_id null, and rows written from
     * beans fill it with either a page session id or an empty string.
     */
    private static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME + " (" +
            FIELD_ID + " integer primary key autoincrement," +
            FIELD_TYPE + " text," +
            FIELD_SESSION_ID + " text," +

            FIELD_TIME + " timestamp," +
            FIELD_CONTENT + " text" +
            ")";
    private static final String DB_NAME_BEHAVOR = "behavorlog.db";
    private static final String DB_NAME_MONITOR = "monitorlog.db";
    private static final String DB_NAME_TRACE = "tracelog.db";
    //数据库版本
    private static int DB_VERSION = 2;


    public EventSQLiteOpenHelper(Context context) {
        super(context, DB_NAME_BEHAVOR, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建数据库表
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CRLog.i("bqt", "【onUpgrade】oldVersion=" + oldVersion + "  newVersion=" + newVersion);
        // Drops the table and recreates it, keeping no rows, whatever oldVersion and newVersion
        // are.
        db.execSQL("drop table if exists aoplog");
        onCreate(db);

    }
}
