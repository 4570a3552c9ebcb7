/*
 * Stores logging events in one SQLite table as JSON text with their type, insert time and optional
 * page session id, and reads rows back as typed event beans. Every write first passes its JSON
 * through getFinalFieldContent, which merges the SDK's common parameters into it. Inserts and
 * updates return 0 without touching the database while LogCallBackConfig.isOpenUpload is false;
 * queries and deletes do not check that flag. One instance is shared, and it opens its writable
 * and readable handles once and reuses them for every later call.
 */
package com.dranolia.mobile.lib.log.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.google.gson.Gson;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.LogCallBackConfig;
import com.dranolia.mobile.lib.log.model.EventEnum;
import com.dranolia.mobile.lib.log.model.event.BaseEventBean;
import com.dranolia.mobile.lib.log.model.event.ClickEventBean;
import com.dranolia.mobile.lib.log.model.event.CustomEventBean;
import com.dranolia.mobile.lib.log.model.event.EvilMethodEventBean;
import com.dranolia.mobile.lib.log.model.event.ExceptionEventBean;
import com.dranolia.mobile.lib.log.model.event.FpsEventBean;
import com.dranolia.mobile.lib.log.model.event.IoEventBean;
import com.dranolia.mobile.lib.log.model.event.PageBackFrontEventBean;
import com.dranolia.mobile.lib.log.model.event.PageEventBean;
import com.dranolia.mobile.lib.log.model.event.RequestEventBean;
import com.dranolia.mobile.lib.log.model.event.SqlEventBean;
import com.dranolia.mobile.lib.log.model.event.StartupTracerEventBean;
import com.dranolia.mobile.lib.log.model.event.WebViewEventBean;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class EventDao {
    private static String TAG = "EventDao";
    /**
     * Helper that creates the table on first open and rebuilds it on a version change; it is kept
     * only so the two handles below can be opened.
     */
    private EventSQLiteOpenHelper helper;
    /**
     * Used by every insert, update and delete, and handed out as is by getWritableDatabase.
     */
    private SQLiteDatabase writableDatabase;
    private SQLiteDatabase readableDatabase;

    /**
     * Runs on the first getInstance call, so LogCallBackConfig.getContext must already return a
     * usable Context by then.
     */
    private EventDao() {
        helper = new EventSQLiteOpenHelper(LogCallBackConfig.getContext());
        writableDatabase = helper.getWritableDatabase();
        readableDatabase = helper.getReadableDatabase();
    }

    /**
     * The holder class is initialised on the first call, and JVM class initialisation guarantees
     * the constructor runs once even when several threads call at the same time.
     */
    public static EventDao getInstance() {
        return SingleHolder.singleton;
    }

    private static class SingleHolder {
        private static final EventDao singleton = new EventDao();
    }


    /**
     * 获取某个类型的eventbeen
     *
     * @param type eventbeen类型
     * @return
     */
    public ArrayList<BaseEventBean> getAllTypeEvents(String type) {
        // Exact match on the type column with no ordering, so rows come back in whatever order the
        // database yields them.
        return query(EventSQLiteOpenHelper.FIELD_TYPE + "=?",
                new String[]{type});
    }


    /**
     * 查询自定义事件列表
     * { FIELD_ID, FIELD_TYPE, FIELD_CONTENT }
     *
     * @param selection     查询的条件，如"{FIELD_ID}=? and {FIELD_TYPE}=? and {*}=?..."
     * @param selectionArgs 查询机芯对应的类别参数，如{"4"} 用来查找{FIELD_ID}=4的条目
     * @return 返回列表
     */
    public ArrayList<BaseEventBean> query(String selection,
                                          String[] selectionArgs) {
        // A null orderBy leaves the row order to the database.
        return query(selection, selectionArgs, null);
    }

    /**
     * 查询自定义事件列表
     * { FIELD_ID, FIELD_TYPE, FIELD_CONTENT }
     *
     * @param selection     查询的条件，如"{FIELD_ID}=? and {FIELD_TYPE}=? and {*}=?..."
     * @param selectionArgs 查询机芯对应的类别参数，如{"4"} 用来查找{FIELD_ID}=4的条目
     * @param orderBy       排序条件
     * @return 返回列表
     */
    public ArrayList<BaseEventBean> query(String selection,
                                          String[] selectionArgs, String orderBy) {
        ArrayList<BaseEventBean> list = new ArrayList<>();
        // Only id, type and content are read; time and session id are never loaded into the beans.
        String[] columns = new String[]{EventSQLiteOpenHelper.FIELD_ID,
                EventSQLiteOpenHelper.FIELD_TYPE, EventSQLiteOpenHelper.FIELD_CONTENT};
        Cursor cursor = readableDatabase.query(EventSQLiteOpenHelper.TABLE_NAME, columns,
                selection, selectionArgs, null, null,
                orderBy);
        Gson gson = new Gson();
        // The type column chooses the bean class; for example a row whose type equals
        // EventEnum.MonitorApmUiBlockEventBean.value is parsed as FpsEventBean, and a type
        // matching none of the branches falls back to BaseEventBean. The type must be non-null,
        // since equals is called on it.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(EventSQLiteOpenHelper.FIELD_ID));
            String type = cursor.getString(cursor.getColumnIndex(EventSQLiteOpenHelper.FIELD_TYPE));
            String content = cursor.getString(cursor.getColumnIndex(EventSQLiteOpenHelper.FIELD_CONTENT));

            BaseEventBean eventBean;

            if (type.equals(EventEnum.PageEventBean.value)) {
                eventBean = gson.fromJson(content, PageEventBean.class);
            } else if (type.equals(EventEnum.PageBackFrontEventBean.value)) {
                eventBean = gson.fromJson(content, PageBackFrontEventBean.class);
            } else if (type.equals(EventEnum.RequestEventBean.value)) {
                eventBean = gson.fromJson(content, RequestEventBean.class);
            } else if (type.equals(EventEnum.ExceptionEventBean.value)) {
                eventBean = gson.fromJson(content, ExceptionEventBean.class);
            } else if (type.equals(EventEnum.ClickEventBean.value)) {
                eventBean = gson.fromJson(content, ClickEventBean.class);
            } else if (type.equals(EventEnum.WebViewEventBean.value)) {
                eventBean = gson.fromJson(content, WebViewEventBean.class);
            } else if (type.equals(EventEnum.CustomEventBean.value)) {
                eventBean = gson.fromJson(content, CustomEventBean.class);
            } else if (type.equals(EventEnum.MonitorApmStartTimeEventBean.value)) {
                eventBean = gson.fromJson(content, StartupTracerEventBean.class);
            } else if (type.equals(EventEnum.MonitorApmUiBlockEventBean.value)) {
                eventBean = gson.fromJson(content, FpsEventBean.class);
            } else if (type.equals(EventEnum.MonitorApmSlowMethodEventBean.value)) {
                eventBean = gson.fromJson(content, EvilMethodEventBean.class);
            } else if (type.equals(EventEnum.MonitorApmSqliteEventBean.value)) {
                eventBean = gson.fromJson(content, SqlEventBean.class);
            } else if (type.equals(EventEnum.MonitorApmIOCanaryEventBean.value)) {
                eventBean = gson.fromJson(content, IoEventBean.class);
            } else {
                eventBean = gson.fromJson(content, BaseEventBean.class);
            }

            // The row id is attached so that EventDaoBusiness.delete can later remove exactly
            // these rows, and jsonContent keeps the stored text, common parameters included.
            eventBean.db_id = id;
            eventBean.jsonContent = content;
            list.add(eventBean);
        }
        // The cursor is closed only after every row has been read and converted.
        cursor.close();
        return list;
    }

    /**
     * Writes a row from JSON text the caller has already built; the session id column is left
     * unset. It returns 0 for a null type or content, or while upload is switched off, and
     * otherwise the id the insert returns.
     */
    public long add(String type, String content) {
        if (type == null || content == null || !LogCallBackConfig.isOpenUpload) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(EventSQLiteOpenHelper.FIELD_TYPE, type);
        // Insert time in epoch milliseconds; EventDaoBusiness sorts on it and deletes rows older
        // than LogCallBackConfig.log_valid_duration by comparing against it.
        contentValues.put(EventSQLiteOpenHelper.FIELD_TIME, System.currentTimeMillis());
        contentValues.put(EventSQLiteOpenHelper.FIELD_CONTENT, getFinalFieldContent(content));


        long id = writableDatabase.insert(EventSQLiteOpenHelper.TABLE_NAME, null, contentValues);
        if (LogCallBackConfig.isOpenLog) {
            CRLog.i("bq", "添加数据，类型：" + type + " " + type + "  插入行号：" + id);
        }
        return id;
    }

    /**
     * 添加日志数据
     *
     * @param log
     * @return
     */
    public long add(BaseEventBean log) {
        if (log == null || !LogCallBackConfig.isOpenUpload) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(EventSQLiteOpenHelper.FIELD_TYPE, log.type);

        // Only page events fill the session id, which lets addPagEvent find a page's earlier row
        // by session; every other bean stores an empty string there.
        if (log instanceof PageEventBean) {
            contentValues.put(EventSQLiteOpenHelper.FIELD_SESSION_ID, ((PageEventBean) log).page_sessionid);
        } else {
            contentValues.put(EventSQLiteOpenHelper.FIELD_SESSION_ID, "");
        }

        contentValues.put(EventSQLiteOpenHelper.FIELD_TIME, System.currentTimeMillis());
        // The whole bean is serialised with Gson, and the common parameters are then merged into
        // the top level of that JSON.
        contentValues.put(EventSQLiteOpenHelper.FIELD_CONTENT, getFinalFieldContent(new Gson().toJson(log)));

        long id = writableDatabase.insert(EventSQLiteOpenHelper.TABLE_NAME, null, contentValues);
        // This line is logged even when LogCallBackConfig.isOpenLog is false, unlike the other
        // writes here.
        CRLog.i(TAG, "添加数据，类型：" + log.type + " " + log.type + "  插入行号：" + id);
        return id;
    }


    /**
     * Merges each entry of the common-parameter map into the top level of content, replacing any
     * key of the same name. For example, content {"a":1} with parameters {b="2"} gives an object
     * with fields a and b. If there is no service, the map is null, or content does not parse as a
     * JSON object, content is returned as given.
     */
    public static String getFinalFieldContent(String content) {

        JSONObject jsonObject = null;
        if (CRLogSdk.getCommonParamsService() != null) {
            Map<String, String> commentParams = CRLogSdk.getCommonParamsService().getCommentParams();
            if (commentParams != null) {
                Iterator<Map.Entry<String, String>> iterator = commentParams.entrySet().iterator();
                try {
                    jsonObject = new JSONObject(content);
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    CRLog.e(TAG, "e_" + e.getMessage());
                }
            }
        }

        // jsonObject is still null when nothing was merged or parsing failed, so the original text
        // is kept.
        if (jsonObject != null) {
            content = jsonObject.toString();
        }

        if (LogCallBackConfig.isOpenLog) {
            CRLog.d(TAG, "埋点数据_"+content);
        }
        return content;
    }

    /**
     * 更新某id的记录数据
     *
     * @param id
     * @param log
     * @return
     */
    public int update(int id, BaseEventBean log) {
        if (log == null || !LogCallBackConfig.isOpenUpload) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(EventSQLiteOpenHelper.FIELD_TYPE, log.type);
        contentValues.put(EventSQLiteOpenHelper.FIELD_CONTENT, getFinalFieldContent(new Gson().toJson(log)));

        int count = writableDatabase.update(EventSQLiteOpenHelper.TABLE_NAME, contentValues,
                EventSQLiteOpenHelper.FIELD_ID + "=?", new String[]{id + ""});
        if (LogCallBackConfig.isOpenLog) {
            CRLog.i("bq", "【更新数量=】" + count);
        }
        return count;
    }

    /**
     * 按条件更新记录数据
     *
     * @param whereClause
     * @param selectionArgs
     * @return
     */
    public int update(ContentValues contentValues, String whereClause,
                      String[] selectionArgs) {
        if (!LogCallBackConfig.isOpenUpload) {
            return 0;
        }

        int count = writableDatabase.update(EventSQLiteOpenHelper.TABLE_NAME, contentValues,
                whereClause, selectionArgs);
        if (LogCallBackConfig.isOpenLog) {
            CRLog.i("bq", "【更新数量=】" + count);
        }
        return count;
    }

    /**
     * 删除自定义事件
     *
     * @param id 要删除的id
     * @return 受影响的行数
     */
    public int deleteById(int id) {
        return delete(EventSQLiteOpenHelper.FIELD_ID + "=?", new String[]{id + ""});
    }

    /**
     * 删除自定义事件
     *
     * @return 受影响的行数
     */
    public int deleteAllTypeEvents(int type) {
        // The int is turned into text and compared with the text type column.
        return delete(EventSQLiteOpenHelper.FIELD_TYPE + "=?", new String[]{type + ""});
    }

    /**
     * 删除自定义事件
     *
     * @param whereClause   要删除的记录的条件
     * @param selectionArgs whereClause中占位符对应的值
     * @return 受影响的行数
     */
    public int delete(String whereClause, String[] selectionArgs) {
        int count = writableDatabase.delete(EventSQLiteOpenHelper.TABLE_NAME, whereClause,
                selectionArgs);


        if (LogCallBackConfig.isOpenLog) {
            CRLog.i("bq", "删除数量=" + count);
        }
        return count;
    }


    /**
     * Statements run directly on this handle bypass both the isOpenUpload check and the merging of
     * common parameters.
     */
    public SQLiteDatabase getWritableDatabase() {
        return writableDatabase;
    }

}
