/*
 * Stand-in for okdownload (stubs/): the listener a DownloadTask reports to, on the main thread and
 * in this order: taskStart, connectTrialStart, connectTrialEnd (once per URL tried), infoReady,
 * connectStart, connectEnd, fetchStart, progressBlock and progress (at most once per the task's
 * minimum callback interval, and once at the end), fetchEnd, blockEnd, then taskEnd. A task that
 * fails or is cancelled skips to taskEnd. The stand-in fetches a task as one block, index 0.
 */
package com.liulishuo.okdownload.core.listener;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import java.util.List;
import java.util.Map;

public abstract class DownloadListener4WithSpeed {

    public void taskStart(DownloadTask task) {
    }

    /** Before a URL is requested; the headers are those of the request. */
    public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
    }

    /** A URL answered; the header names are lower case. */
    public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    public abstract void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
                                   Listener4SpeedAssistExtend.Listener4SpeedModel model);

    public abstract void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields);

    /**
     * The block's connection answered; the header names are lower case. The task waits for this
     * callback before it reads the body, so task.cancel() here ends it without fetching.
     */
    public abstract void connectEnd(DownloadTask task, int blockIndex, int responseCode,
                                    Map<String, List<String>> responseHeaderFields);

    public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
    }

    public abstract void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed);

    public abstract void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed);

    public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
    }

    public abstract void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed);

    /** realCause is the failure for EndCause.ERROR, null otherwise. */
    public abstract void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed);
}
