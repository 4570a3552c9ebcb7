/*
 * Stand-in for okdownload (stubs/): the static helpers callers use: byte counts as text and named
 * thread factories.
 */
package com.liulishuo.okdownload.core;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class Util {

    /**
     * bytes as text: "512 B", or with one decimal in the largest unit that fits: si uses steps of
     * 1000 ("1.5 kB", "2.0 MB"), otherwise steps of 1024 ("1.5 KiB", "2.0 MiB").
     */
    public static String humanReadableBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /** Threads named name (plus a running number when there are several), daemon as given. */
    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                int n = count.getAndIncrement();
                Thread thread = new Thread(runnable, n == 0 ? name : name + " " + n);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
