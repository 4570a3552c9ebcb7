/*
 * Appends trace log lines to dated text files in a "log" folder under the app's external cache
 * directory. Every logging method builds a "time tag message" line and submits it to one
 * single-thread executor, so formatting and file writes happen off the caller's thread, one at a
 * time, in submission order. The constructor submits a cleanup task first, so files older than 72
 * hours are deleted before any later queued write runs. Each write picks the day's file, rolls to
 * a second file past 50 MB, creates missing folders and the file, appends one line and closes the
 * writer.
 */
package com.brarator.asp.cherry.flag.util;

import android.content.Context;
import android.util.Log;

import com.brarator.asp.cherry.api.interfaces.TraceLogger;
import com.brarator.asp.cherry.api.outer.CRLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.time.DateFormatUtils;

public class FileLogTraceLogger implements TraceLogger {

    /**
     * 72 hours in milliseconds: 1000 × 60 × 60 × 72 = 259,200,000, which still fits in an int.
     */
    private static final int RETAIN_DURATION = 1000 * 60 * 60 * 72;
    private static String TAG = "FileLogTraceLogger";
    /**
     * The only worker thread. Cleanup and every write run here, so two lines never interleave in a
     * file.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    Context context;

    public FileLogTraceLogger(Context context) {
        this.context = context;
        File logDir = new File(this.context.getExternalCacheDir().getAbsolutePath() + "/log");
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the folder doesn't exist yet, as on first launch,
                // hence the check.
                File[] logFiles = logDir.listFiles();
                if (logFiles != null) {
                    for(File logFile : logFiles){
                        // Age counts from the last modification, so a file still being appended to
                        // stays. For example, one last written 73 hours ago is deleted.
                        if(System.currentTimeMillis() - logFile.lastModified() >= RETAIN_DURATION){
                            logFile.delete();
                        }
                    }
                }
            }
        });
    }

    File getLogFilePath() {
        // One file name per calendar day: the formatted date followed by "log.txt".
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy年MM月dd");
        File file = new File(this.context.getExternalCacheDir().getAbsolutePath() + "/log/" + date + "log.txt");
        if (file.exists()) {
            // Past 50 × 1024 × 1024 = 52,428,800 bytes, the day's lines go to the "log1.txt" file
            // instead. That file's size is not checked, so the rest of the day keeps appending to
            // it.
            if (file.length() > 50 * 1024 * 1024) {
                file = new File(this.context.getExternalCacheDir().getAbsolutePath() + "/log/" + date + "log1.txt");
            }
        }
        return file;
    }

    /**
     * Second-resolution timestamp that prefixes each line. It is taken when the task runs on the
     * executor, not when the logging method was called.
     */
    private String getCurrDate() {
        return DateFormatUtils.format(System.currentTimeMillis(), "yyyy年MM月dd HH:mm:ss");
    }

    /**
     * Returns true only when a regular file is at the path afterwards; an existing directory there
     * gives false. Missing parent folders are created first, and a createNewFile exception is
     * logged and reported as false, so the caller skips the line.
     */
    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            CRLog.d(TAG, e.getMessage());
            return false;
        }
    }

    public static boolean createOrExistsDir(final File file) {

        // True if the folder already exists as a directory or mkdirs creates it. False for null or
        // for an existing non-directory.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Runs only on the executor thread. Null content or an unusable file writes nothing, and I/O
     * errors are logged through CRLog and the line is dropped.
     */
    private void write(String content) {
        BufferedWriter bw = null;
        try {
            File file = getLogFilePath();
            if (file != null && content != null) {
                boolean flag = createOrExistsFile(file);
                if (!flag) return;
                // Append mode, with a new writer per line, so no file handle stays open between
                // tasks.
                bw = new BufferedWriter(new FileWriter(file, true));
                bw.write(content);
                bw.newLine();
            }
        } catch (IOException e) {
            CRLog.d(TAG, e.getMessage());
        } finally {
            // Closing flushes the buffered line to disk, and it runs even if write or newLine
            // threw.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    CRLog.d(TAG, e.getMessage());
                }
            }
        }
    }

    @Override
    public void verbose(final String tag, final String msg) {
        // Only queues the task; the caller returns before anything reaches the file.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = "" + getCurrDate() + " " + tag + " " + msg;
                write(content);
            }
        });

    }

    @Override
    public void debug(final String tag, final String msg) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = getCurrDate() + " " + tag + " " + msg;
                write(content);
            }
        });
    }

    @Override
    public void info(final String tag, final String msg) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = getCurrDate() + " " + tag + " " + msg;
                write(content);
            }
        });
    }

    @Override
    public void warn(final String tag, final String msg) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = getCurrDate() + " " + tag + " " + msg;
                write(content);
            }
        });
    }

    @Override
    public void warn(final String tag, final Throwable throwable) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Only the throwable's message is written, not its stack trace. A throwable
                // without a message yields the text "null".
                String content = getCurrDate() + " " + tag + " " + throwable.getMessage();
                write(content);
            }
        });
    }

    @Override
    public void warn(final String tag, final String msg, final Throwable throwable) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Log.getStackTraceString gives the full multi-line trace, so this entry spans
                // several lines in the file, with the single newLine after the trace.
                String content = getCurrDate() + " " + tag + " " + msg + " " + Log.getStackTraceString(throwable);
                write(content);
            }
        });
    }

    @Override
    public void error(final String tag, final String msg) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = getCurrDate() + " " + tag + " " + msg;
                write(content);
            }
        });
    }

    @Override
    public void error(final String tag, final Throwable throwable) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = getCurrDate() + " " + tag + " " + throwable.getMessage();
                write(content);
            }
        });
    }

    @Override
    public void error(final String tag, final String msg, final Throwable throwable) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = getCurrDate() + " " + tag + " " + msg + " " + Log.getStackTraceString(throwable);
                write(content);
            }
        });
    }

    @Override
    public void print(final String tag, final String msg) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = getCurrDate() + " " + tag + " " + msg;
                write(content);
            }
        });
    }

    @Override
    public void print(final String tag, final Throwable throwable) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String content = getCurrDate() + " " + tag + " " + throwable.getMessage();
                write(content);
            }
        });
    }
}
