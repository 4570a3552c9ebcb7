/*
 * Measures cold-start phases in wall-clock milliseconds through a lazily created singleton.
 * Callers stamp start, splashOnCreate and mainActivity in that order. onWindowFocusChange stores
 * each tagged time, and a tag containing "QDMainActivity" triggers complete, which stamps the end.
 * show then logs the phase durations and every stored tag and sends a StartupTracerEventBean to
 * EventHelper. All stamps are instance fields shared across these calls, so a stamp that was never
 * set stays 0 and distorts the differences.
 */
package com.dranolia.mobile.lib.log.utils;

import android.os.Build;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.google.gson.Gson;
import com.dranolia.mobile.lib.log.helper.EventHelper;
import com.dranolia.mobile.lib.log.model.event.StartupTracerEventBean;

import java.util.HashMap;
import java.util.Map;

public class TraceHelper {

    private final String TAG = "TraceHelper";
    private static TraceHelper instance;

    private TraceHelper() {
    }

    /**
     * Creates the instance under the class lock on first use; later calls return the same object.
     */
    public static TraceHelper get() {
        if (instance == null) {
            synchronized (TraceHelper.class) {
                if (instance == null) {
                    instance = new TraceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 开关
     */
    private boolean isEnable = true;

    private long startTime;
    private long splashOnCreateTime;
    private long mainActivityTime;
    private long completeTime;

    /**
     * Keyed by tag, so a repeated tag keeps only its latest time; HashMap gives no fixed print
     * order.
     */
    private Map<String, Long> activityRenderTimes = new HashMap<>();

    private long getTime() {
        return System.currentTimeMillis();
    }

    public void start() {
        startTime = getTime();
    }

    public void splashOnCreate() {
        splashOnCreateTime = getTime();
    }

    public void mainActivity() {
        mainActivityTime = getTime();
    }

    public void onWindowFocusChange(String tag, long time) {

        CRLog.d(TAG, String.format("onWindowFocusChange--tag[%s]-----time[%d]", tag, time));
        activityRenderTimes.put(tag, time);
        // This is a substring match, so any tag containing that text completes the trace, and each
        // such focus change reports another event.
        if (tag.contains("QDMainActivity")) {
            complete();
        }
    }

    private void complete() {
        // When disabled, no end time is taken and nothing is reported, though the tag was already
        // stored.
        if (!isEnable) {
            return;
        }
        completeTime = getTime();
        show();
    }

    public void show() {

        // With start 1000, splash 1300, main 2100 and complete 3000, this gives cost 2000,
        // application 300, splash stay 800 and main 900; the three phases add up to the cost.
        long costTime = completeTime - startTime;
        long applicationCreateTime = splashOnCreateTime - startTime;
        long SplashStayTime = mainActivityTime - splashOnCreateTime;
        long MainActivityTime = completeTime - mainActivityTime;

        CRLog.d(TAG, "------------------------------------------------");
        CRLog.d(TAG, "--applicationCreateTime: " + applicationCreateTime);
        CRLog.d(TAG, "--SplashStayTime: " + SplashStayTime);
        CRLog.d(TAG, "--MainActivity: " + MainActivityTime);
        CRLog.d(TAG, "--completeTime: " + costTime);

        // Map.forEach needs API 24, so on older devices the per-tag lines are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activityRenderTimes.forEach((tag, time) -> {
                CRLog.d(TAG, "--" + tag + ": " + time);
            });
        }

        CRLog.d(TAG, "------------------------------------------------");

        StartupTracerEventBean event = new StartupTracerEventBean.Builder()
                .apm_startup_cost_time(costTime)
                .apm_startup_application_time(applicationCreateTime)
                .apm_startup_launcherpage_time(SplashStayTime)
                .apm_startup_mainpage_time(MainActivityTime)
                .apm_startup_app_model("ColdStart")
                .build();
        CRLog.d(TAG, event.toString());
        CRLog.json(new Gson().toJson(event));
        // show is public, so a direct call reports whatever stamps exist, including a completeTime
        // from an earlier run or 0.
        EventHelper.addEvent(event);
    }
}
