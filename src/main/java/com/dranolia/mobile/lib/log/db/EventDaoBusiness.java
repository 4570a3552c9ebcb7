/*
 * Sits above EventDao: it picks batches of stored events for upload, turns crash tombstone files
 * into exception events, and queues writes. getUploadLog first imports tombstones, then returns up
 * to 200 of the newest crash rows trimmed to a byte budget, and only when there are none does it
 * return the newest other rows under the same budget. Every write is run through RxJava on
 * UploadLogExecutor.EXECUTOR_FOR_UPLOAD_LOG, so database work happens off the caller's thread and
 * errors are only printed. After an upload, delete(list) removes the batch by the db_id that query
 * attached.
 */
package com.dranolia.mobile.lib.log.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.google.gson.Gson;
import com.dranolia.mobile.lib.log.LogCallBackConfig;
import com.dranolia.mobile.lib.log.UploadLogExecutor;
import com.dranolia.mobile.lib.log.model.event.BaseEventBean;
import com.dranolia.mobile.lib.log.model.event.ExceptionEventBean;
import com.dranolia.mobile.lib.log.model.event.PageEventBean;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;

public class EventDaoBusiness {


    /**
     * 小于400KB的其它日志：
     * <p>
     * </p>
     * <p>
     * #创建时间降序排列
     * <p>
     * LIMIT = 200 条
     */
    public static final int defaultMaxByteSize = 400 * 1024;
    private static final String TAG = "EventDaoBusiness";


    /**
     * 获取要上传的
     *
     * @return
     */
    public static ArrayList<BaseEventBean> getUploadLog() {

        return getUploadLogWithLimitSize(defaultMaxByteSize);
    }

    /**
     * 获取要上传的
     *
     * @return
     */
    private static ArrayList<BaseEventBean> getUploadLogWithLimitSize(int maxSize) {
        // A negative budget falls back to the default, but 0 is kept; with 0 the halving in
        // processMaxSize still ends at one event, so a non-empty table never yields an empty
        // batch.
        if (maxSize < 0) {
            maxSize = defaultMaxByteSize;
        }
        // Crash rows take priority: other logs are returned only when no crash row exists.
        ArrayList<BaseEventBean> crashLogs = getCrashLogWithLimitSize(maxSize);
        if (crashLogs.size() > 0) {
            return crashLogs;
        } else {
            return getOtherLogWithLimitSize(maxSize);
        }
    }


    private static ArrayList<BaseEventBean> getCrashLogWithLimitSize(int maxSize) {

        saveCrash2DB();

        // The type value picks crash rows, and the order and limit text is appended inside the
        // selection string, giving at most 200 rows with the newest first.
        ArrayList<BaseEventBean> allTypeEvents = EventDao.getInstance().query(EventSQLiteOpenHelper.FIELD_TYPE + "=? order by " + EventSQLiteOpenHelper.FIELD_TIME + " desc limit 200", new String[]{"CLIENT_LOGS_EVENT_ABNORMAL"});


        if (maxSize < 0) {
            maxSize = defaultMaxByteSize;
        }
        allTypeEvents = getLimitMaxSizeList(allTypeEvents, maxSize);
        return allTypeEvents;
    }

    private static ArrayList<BaseEventBean> getOtherLogWithLimitSize(int maxSize) {


        // The complement of the crash query: every other type, also the newest 200 at most.
        ArrayList<BaseEventBean> allTypeEvents = EventDao.getInstance().query(EventSQLiteOpenHelper.FIELD_TYPE + "!=? order by " + EventSQLiteOpenHelper.FIELD_TIME + " desc limit 200", new String[]{"CLIENT_LOGS_EVENT_ABNORMAL"});


        if (maxSize < 0) {
            maxSize = defaultMaxByteSize;
        }
        allTypeEvents = getLimitMaxSizeList(allTypeEvents, maxSize);
        return allTypeEvents;
    }


    /**
     * Used for ANR tombstones: the whole parsed field map becomes JSON text, cut to 204800
     * characters (counting chars, not bytes).
     */
    private static String splitAnr(Map<String, String> map) {
        JSONObject object = new JSONObject(map);

        String s = object.toString();

        if (s.length() > 200 * 1024) {
            s = s.substring(0, 200 * 1024);
        }

        return s;
    }

    /**
     * Before importing, removes database rows of every type older than log_valid_duration
     * milliseconds, then deletes tombstone files that are past that age by modification time or
     * larger than 1 MiB (1048576 bytes).
     */
    private static void saveCrash2DB() {
        long expiredTime = System.currentTimeMillis() - LogCallBackConfig.log_valid_duration;
        EventDao.getInstance().delete(EventSQLiteOpenHelper.FIELD_TIME + " < ?", new String[]{String.valueOf(expiredTime)});
        //删除过期或过大的 tombstone
        File[] tombstones = TombstoneManager.getAllTombstones();
        for (File tombstone : tombstones) {
            boolean expired = tombstone.lastModified() < (System.currentTimeMillis() - LogCallBackConfig.log_valid_duration);
            boolean oversized = tombstone.length() > 1024 * 1024;
            if (expired || oversized) tombstone.delete();
        }


        // Listed again so the files deleted above are not imported.
        File[] allTombstones = TombstoneManager.getAllTombstones();
        if (allTombstones != null && allTombstones.length > 0) {
            List<BaseEventBean> list = new ArrayList<>();

            for (File tomb : allTombstones) {

                CRLog.w(TAG, "crash log to db :" + tomb.getAbsolutePath());
                try {
                    Map<String, String> info = TombstoneParser.parse(tomb.getAbsolutePath(), null);
                    String crashTime = info.get("Crash time");
                    long time = System.currentTimeMillis();

                    //时间格式
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

                    try {
                        if (crashTime != null) {
                            time = dateFormat.parse(crashTime).getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String type = info.get("Crash type");
                    String thread = info.get("tname");

                    String content = "";

                    // The crash type chooses which parsed field becomes the content; an unknown
                    // type leaves content as an empty string, and a missing key leaves it null.
                    if ("java".equals(type)) {
                        content = info.get("java stacktrace");
                    } else if ("native".equals(type)) {
                        content = info.get("backtrace");
                    } else if ("anr".equals(type)) {
                        content = splitAnr(info);
                    }

                    // Java and native traces get the same 204800-character cap as ANR content.
                    if (content != null && content.length() > 200 * 1024) {
                        content = content.substring(0, 200 * 1024);
                    }

                    String logcat = info.get("logcat");
                    String openFiles = info.get("open files");

                    // The id is built from the millisecond crash time, so two crashes in the same
                    // millisecond get the same abnormal_id; a missing thread name becomes "main".
                    ExceptionEventBean exceptionEvent = new ExceptionEventBean.Builder()
                            .abnormal_time(time)
                            .abnormal_id("abnormal_id" + time)
                            .abnormal_thread(thread == null ? "main" : thread)
                            .abnormal_type(type)
                            .abnormal_content(content)
                            .page_id("未知")
                            .page_path("未知")
                            .build();
                    list.add(exceptionEvent);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // addLogList only queues the inserts, so the crash query that follows may not see
            // these rows yet. Every tombstone still present is deleted straight after, including
            // any whose parse failed with an IOException.
            EventDaoBusiness.addLogList(list, true);
            for (File tomb : TombstoneManager.getAllTombstones()) {
                TombstoneManager.deleteTombstone(tomb.getAbsolutePath());
            }
        }


    }

    /**
     * 获取 限制大小的的日志
     *
     * @param list
     * @param byteMaxSize
     * @return
     */
    private static ArrayList<BaseEventBean> getLimitMaxSizeList(ArrayList<BaseEventBean> list, int
            byteMaxSize) {
        // Returns a fresh list, so the one read from the database is left untouched.
        ArrayList<BaseEventBean> temp = new ArrayList<>();
        processMaxSize(list, byteMaxSize, temp);
        return temp;
    }

    /**
     * Serialises the whole list and, while it is over budget, keeps only the first half; since
     * lists arrive newest first, the newest events survive. For example, 200 events at about 1 MB
     * become 100 (about 500 KB, still over 409600 bytes) and then 50 (about 250 KB), which fit.
     * temp is cleared at each level, so it ends up holding the last list that was checked. Lists
     * of 0 or 1 events are returned as they are.
     */
    private static void processMaxSize(List<BaseEventBean> list, int byteMaxSize, ArrayList<BaseEventBean> temp) {
        if (list.size() >= 2) {
            String s = new Gson().toJson(list);
            //二分法找出合适的log大小
            if (s.getBytes().length > byteMaxSize && list.size() / 2 > 0) {
                List<BaseEventBean> subList1 = list.subList(0, list.size() / 2);
                temp.clear();
                temp.addAll(subList1);
                processMaxSize(subList1, byteMaxSize, temp);
            } else {
                temp.clear();
                temp.addAll(list);
            }
        } else {
            temp.clear();
            temp.addAll(list);
        }
    }

    /**
     * 删除日志
     *
     * @param list
     * @return
     */
    public static int delete(List<BaseEventBean> list) {
        // Builds a clause such as id in (3,7,9) from each bean's db_id; the ids are ints, so they
        // are put into the SQL directly and no arguments are needed.
        if (list == null || list.size() == 0) {
            return 0;
        }

        StringBuilder idSb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            idSb.append(list.get(i).db_id);
            if (i != list.size() - 1) {
                idSb.append(",");
            }
        }

        String whereClause = EventSQLiteOpenHelper.FIELD_ID + " in (" + idSb.toString() + ")";

        int delete = EventDao.getInstance().delete(whereClause, null);

        return delete;
    }

    /**
     * 写入数据
     *
     * @param baseEventBean
     */
    public static void add(BaseEventBean baseEventBean) {
        // Returns at once; the insert runs later on the upload executor, and its returned row id
        // is only logged.
        if (baseEventBean == null) {
            return;
        }
        Flowable.just(baseEventBean).observeOn(Schedulers.from(UploadLogExecutor.EXECUTOR_FOR_UPLOAD_LOG)).map(new Function<BaseEventBean, Long>() {
            @Override
            public Long apply(BaseEventBean baseEventBean) throws Exception {
                return EventDao.getInstance().add(baseEventBean);
            }
        }).subscribe((Long aLong) -> {
            CRLog.i("tyc", "日志插入成功");
        }, (Throwable throwable) -> throwable.printStackTrace());
    }


    /**
     * 写入数据
     *
     * @param pageEvent
     */
    public static void addPagEvent(PageEventBean pageEvent) {
        // Merges a page's finish event into the row its start event already wrote. When the
        // session id is non-empty and page_finish_time is not 0, the first row stored with that
        // session is loaded; if it is a page event, only its finish time is replaced, and every
        // row with that session is rewritten with the result. For example, a start event with
        // finish time 0 is inserted as usual, and a later event with the same session and a finish
        // time updates that row instead of adding a second one. In every other case a new row is
        // inserted.
        if (pageEvent == null) {
            return;
        }
        Flowable.just(pageEvent).observeOn(Schedulers.from(UploadLogExecutor.EXECUTOR_FOR_UPLOAD_LOG)).map(
                (Function<PageEventBean, Long>) pageEventBean -> {

                    if (!TextUtils.isEmpty(pageEvent.page_sessionid) && pageEvent.page_finish_time != 0) {
                        ArrayList<BaseEventBean> query = EventDao.getInstance().query(EventSQLiteOpenHelper.FIELD_SESSION_ID + " = ? ", new String[]{pageEvent.page_sessionid});
                        if (query != null && query.size() != 0) {

                            BaseEventBean baseEventBean = query.get(0);

                            //页面结束事件  需要合并更新  ，前提是同session
                            if (baseEventBean instanceof PageEventBean) {


                                PageEventBean pageEventBean1 = (PageEventBean) baseEventBean;
                                pageEventBean1.page_finish_time = pageEvent.page_finish_time;

                                ContentValues contentValues = new ContentValues();

                                // getFinalFieldContent is applied again so that the rewritten
                                // content carries the common parameters.
                                contentValues.put(EventSQLiteOpenHelper.FIELD_CONTENT, EventDao.getFinalFieldContent(new Gson().toJson(pageEventBean1)));


                                // The rows' type and time stay as they were; the update still
                                // returns 0 while upload is off.
                                int a = EventDao.getInstance().update(contentValues, EventSQLiteOpenHelper.FIELD_SESSION_ID + " = ? ",
                                        new String[]{pageEventBean1.page_sessionid});

                                return Long.valueOf(a);
                            } else {
                                return EventDao.getInstance().add(pageEvent);
                            }
                        } else {
                            return EventDao.getInstance().add(pageEvent);
                        }
                    } else {
                        return EventDao.getInstance().add(pageEvent);
                    }


                }).subscribe((Long aLong) -> {
            CRLog.i("tyc", "日志插入成功");
        }, (Throwable throwable) -> throwable.printStackTrace());
    }

    /**
     * 写入数据
     *
     * @param type
     * @param content
     */
    public static void add(String type, String content) {
        if (type == null) {
            return;
        }
        // The emitted empty string is only there to start the chain; type and content are taken
        // from the enclosing call, and a null content is rejected later by EventDao.add.
        Flowable.just("").observeOn(Schedulers.from(UploadLogExecutor.EXECUTOR_FOR_UPLOAD_LOG)).map(new Function<String, Long>() {
            @Override
            public Long apply(String s) throws Exception {
                return EventDao.getInstance().add(type, content);
            }
        }).subscribe((Long aLong) -> {
            CRLog.i("tyc", "日志插入成功");
        }, (Throwable throwable) -> throwable.printStackTrace());
    }


    /**
     * 批量写入
     *
     * @param logList
     */
    public static void addLogList(List<BaseEventBean> logList, boolean isForce) {
        if (logList == null) {
            return;
        }
        // Each bean is inserted one at a time in its own statement, in list order, on the upload
        // executor.
        Flowable.just(logList).observeOn(Schedulers.from(UploadLogExecutor.EXECUTOR_FOR_UPLOAD_LOG)).map(new Function<List<BaseEventBean>, Boolean>() {
            @Override
            public Boolean apply(List<BaseEventBean> logBeans) throws Exception {
                for (BaseEventBean logBean : logBeans) {
                    EventDao.getInstance().add(logBean);
                }

                return true;
            }
        }).subscribe((Boolean aLong) -> {
            CRLog.i("tyc", "日志插入成功");
        }, (Throwable throwable) -> throwable.printStackTrace());
    }


}
