package com.dranolia.mobile.lib.log.serviceImpl;

import android.content.Context;
import android.util.Log;

import com.dranolia.mobile.lib.log.api.LogContext;
import com.dranolia.mobile.lib.log.api.LogEvent;
import com.dranolia.mobile.lib.log.utils.TimeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends each event's message as one line to files/applog/<category>_<yyyyMMdd>.log, in order, on
 * one background thread.
 */
public class LogContextImpl implements LogContext {

    private static final String TAG = "LogContextImpl";

    private final Context context;
    private final File logDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LogContextImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.logDir = new File(this.context.getFilesDir(), "applog");
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public void appendLogEvent(LogEvent logEvent) {
        if (logEvent == null) {
            return;
        }
        executor.execute(() -> {
            if (!logDir.exists() && !logDir.mkdirs()) {
                return;
            }
            String day = TimeUtils.date2String(new Date(logEvent.getTimeStamp()), "yyyyMMdd");
            File file = new File(logDir, logEvent.getCategory() + "_" + day + ".log");
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(logEvent.getMessage() + "\n");
            } catch (IOException e) {
                Log.e(TAG, "append log failed", e);
            }
        });
    }
}
