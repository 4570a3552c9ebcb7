/*
 * Holds the executors used for log uploads: a single-thread executor created eagerly, plus two
 * pools built lazily. Each getter creates its pool under the class lock on first use and returns
 * the same instance afterwards.
 */
package com.dranolia.mobile.lib.log;

import com.brarator.asp.cherry.api.outer.CRLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 日志上传单线程
 */
public class UploadLogExecutor {
    private static String TAG = UploadLogExecutor.class.getSimpleName();
    private static ThreadPoolExecutor executor;
    private static ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    public static Executor EXECUTOR_FOR_UPLOAD_LOG = Executors.newSingleThreadExecutor();

    public static ThreadPoolExecutor getExecutor() {
        synchronized (UploadLogExecutor.class) {
            if (executor == null) {
                CRLog.d(TAG, "use ThreadPoolExecutor");
                // With 0 core threads, a maximum of 1 and an unbounded queue, tasks queue up and
                // run one at a time on a single daemon thread. That thread ends after 60 seconds
                // idle and is started again by the next task.
                executor = new ThreadPoolExecutor(0, 1,
                        60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "Log background executor");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
        }
        return executor;
    }

    public static ScheduledThreadPoolExecutor getDelayExecutor() {
        synchronized (UploadLogExecutor.class) {
            if (scheduledThreadPoolExecutor == null) {
                CRLog.d(TAG, "use ThreadPoolExecutor");
                // No core threads are kept. A worker is started when a task is scheduled and none
                // is running.
                scheduledThreadPoolExecutor=new ScheduledThreadPoolExecutor(0);
            }
        }
        return scheduledThreadPoolExecutor;
    }
}
