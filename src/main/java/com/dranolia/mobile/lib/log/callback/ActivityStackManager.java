/*
 * Keeps one shared stack of ActivityInfo records for the whole process, each holding a weak
 * reference to an activity and its start and drawing-finish times. push adds one record per
 * activity with the creation time. resume swaps that record for a new one on top, keeping the
 * start time and adding the current time as the drawing-finish time. get finds a record by
 * comparing references, and getStartTime and getDrawFinishTime read its times and log them
 * formatted. A record is removed only by pop or when resume replaces it.
 */
package com.dranolia.mobile.lib.log.callback;

import android.app.Activity;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.log.model.ActivityInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

/**
 * 所有Activity统一管理
 **/
public class ActivityStackManager {

    /**
     * The eager static instance means every caller uses the same stack.
     */
    public static ActivityStackManager getInstance() {

        return instance;
    }

    private static ActivityStackManager instance = new ActivityStackManager();

    private ActivityStackManager() {

    }

    private Stack<ActivityInfo> activityStack = new Stack<>();

    public void push(Activity activity) {
        // Activity创建时压入栈，记录启动时间
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Scans by reference so an activity already held gets no second record.
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i).activity.get() == activity) {
                return;
            }
        }
        activityStack.add(new ActivityInfo(new WeakReference<>(activity), System.currentTimeMillis()));

    }

    public void resume(Activity activity) {

        // Activity 回到前台时记录启动时间和绘制完成时间
        ActivityInfo activityInfo = get(activity);
        // Stays 0 when the activity was never pushed, so the new record then has no start time.
        long startTime = 0l;
        if (activityInfo != null) {
            startTime = activityInfo.startTime;
            activityStack.remove(activityInfo);
        }
        // Appends a new entry carrying the start time found by get (0 if none) and the current
        // time as the drawing finish time; the earlier entry for this activity is replaced.
        activityStack.add(new ActivityInfo(new WeakReference<>(activity), startTime, System.currentTimeMillis()));
    }

    public void pop(Activity activity) {
        // 结束Activity并从栈中移除
        if (activityStack != null && activityStack.size() > 0 && activity != null) {
            // Finishes the activity first, then removes its record.
            activity.finish();
            activityStack.remove(new ActivityInfo(new WeakReference<>(activity)));
        }
    }

    public ActivityInfo get2(Activity activity) {
        // 获取某一个activity的记录信息
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        // Stack.search counts from the top starting at 1, so size minus index gives the list
        // position: with size 5, a result of 1 gives position 4, the top.
        int index = activityStack.search(new ActivityInfo(new WeakReference<Activity>(activity)));
        if (index > 0) {
            return activityStack.get(activityStack.size() - index);
        }
        return null;
    }


    public ActivityInfo get(Activity activity) {
        // 获取某一个activity的记录信息
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }

        ActivityInfo info = null;
        Iterator<ActivityInfo> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            info = iterator.next();
            // Compares references rather than using equals, walking from the bottom of the stack
            // upward.
            if (info.activity.get() == activity) {
                return info;
            }
        }

        return null;
    }

    public long getStartTime(Activity activity) {
        ActivityInfo activityInfo = get(activity);
        // 0 when there is no record, which the formatter below prints as the epoch.
        long time = 0l;
        if (activityInfo != null) {
            time = activityInfo.startTime;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss SSS", Locale.getDefault());
        Date curDate = new Date(time);
        String time1 = formatter.format(curDate);
        CRLog.i("bqt", activity.getClass().getSimpleName() + "启动时间" + time1);
        return time;
    }

    public long getDrawFinishTime(Activity activity) {
        ActivityInfo activityInfo = get(activity);
        long time = 0l;
        if (activityInfo != null) {
            time = activityInfo.drawingFinishTime;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss SSS", Locale.getDefault());
        Date curDate = new Date(time);
        String time1 = formatter.format(curDate);
        CRLog.i("bqt", activity.getClass().getSimpleName() + "启动时间" + time1);
        return time;
    }

}
