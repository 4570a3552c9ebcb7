package com.dranolia.mobile.lib.log.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to Log/androidExceptionLog.txt under the app's files dir. Until init has set
 * logFile, write does nothing.
 */
public class FileLogUtils {

    private static final String TAG = "FileLogUtils";

    public static Context context;
    public static FileLogUtils instance;
    public static File logFile;

    public FileLogUtils() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx;
        instance = new FileLogUtils();
        File logDir = new File(ctx.getFilesDir(), "Log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        File file = new File(logDir, "androidExceptionLog.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "Create log file failure !!! " + e);
            }
        }
        logFile = file;
    }

    /**
     * Appends one line: the local time, a space and msg.
     */
    public static synchronized void write(String msg) {
        File file = logFile;
        if (file == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
    }
}
