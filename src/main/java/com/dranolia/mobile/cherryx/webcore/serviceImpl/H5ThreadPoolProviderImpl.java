/*
 * Supplies a new thread pool on each request, with thread priority chosen from the requested
 * schedule type.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import com.dranolia.mobile.cherryx.webcore.util.H5ThreadPoolProvider;
import com.dranolia.mobile.cherryx.webcore.util.H5ThreadType;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class H5ThreadPoolProviderImpl implements H5ThreadPoolProvider {

    @Override
    public ThreadPoolExecutor getExecutor(final String scheduleType) {
        // Core size 0 lets every thread end after 60 idle seconds. The threads are daemons, so
        // they do not keep the process alive, and all of them share one name.
        return new ThreadPoolExecutor(0, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                Thread thread = new Thread(runnable, "H5 background executor");
                thread.setDaemon(true);
                // Priority is looked up each time a thread is created, from the type passed to
                // getExecutor.
                thread.setPriority(getNewPriority(scheduleType));
                return thread;
            }
        });
    }

    public int getNewPriority(String scheduleType) {
        int scheduleThread = -1;
        // A null type throws NullPointerException here. The mapping is: urgent display gives 10,
        // urgent 9, IO 8, and anything else Thread.NORM_PRIORITY, which is 5.
        if (scheduleType.equals(H5ThreadType.Companion.getURGENT_DISPLAY())) {
            scheduleThread = 10;
        } else if (scheduleType.equals(H5ThreadType.Companion.getURGENT())) {
            scheduleThread = 9;
        } else if (scheduleType.equals(H5ThreadType.Companion.getIO())) {
            scheduleThread = 8;
        } else {
            // 当scheduleType为DEFAULT
            scheduleThread = Thread.NORM_PRIORITY;
        }
        return scheduleThread;
    }

}
