/*
 * Stand-in for okdownload (stubs/): the speed of a task or block, handed to the progress, blockEnd
 * and taskEnd callbacks. The download counts the bytes it writes here and closes a measuring window
 * at each progress callback; instantSpeed() is the speed of the last closed window.
 */
package com.liulishuo.okdownload;

import com.liulishuo.okdownload.core.Util;

public class SpeedCalculator {
    private long windowStart;
    private long windowBytes;
    private long bytesPerSecond;

    /** Counts increase more bytes into the current window. */
    synchronized void downloading(long increase) {
        if (windowStart == 0) {
            windowStart = System.nanoTime();
        }
        windowBytes += increase;
    }

    /** Closes the current window: its bytes over its time become the instant speed. */
    synchronized void flush() {
        if (windowStart == 0) {
            return;
        }
        long now = System.nanoTime();
        long elapsedNanos = now - windowStart;
        if (elapsedNanos > 0) {
            bytesPerSecond = windowBytes * 1_000_000_000L / elapsedNanos;
        }
        windowStart = now;
        windowBytes = 0;
    }

    /** For example "1.2 MB/s". */
    public synchronized String instantSpeed() {
        return Util.humanReadableBytes(bytesPerSecond, true) + "/s";
    }
}
