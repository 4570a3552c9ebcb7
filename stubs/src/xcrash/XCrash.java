/*
 * Stand-in for xCrash (stubs/): it can't catch native crashes or ANRs (those settings are accepted
 * and ignored). Java crashes go through Thread.setDefaultUncaughtExceptionHandler: the crash is
 * written as a tombstone (TombstoneManager's directory, the layout TombstoneParser reads), the Java
 * callback is called, and with javaRethrow the previous handler gets the exception.
 */
package xcrash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class XCrash {

    private static boolean initialized;
    private static String appId = "unknown";
    private static String appVersion = "unknown";
    private static long startTime;

    private XCrash() {
    }

    /** 0 on success (also when already initialized). */
    public static synchronized int init(Context ctx, InitParameters params) {
        if (initialized) {
            return 0;
        }
        initialized = true;
        Context context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        InitParameters p = params == null ? new InitParameters() : params;
        appId = context.getPackageName();
        appVersion = p.appVersion;
        startTime = System.currentTimeMillis();
        File dir = new File(context.getFilesDir(), "tombstones");
        TombstoneManager.logDir = dir;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            String path = null;
            String emergency = null;
            try {
                path = writeJavaTombstone(dir, thread, throwable, p.javaLogCountMax);
            } catch (Exception e) {
                emergency = stackTrace(throwable);
            }
            if (p.javaCallback != null) {
                try {
                    p.javaCallback.onCrash(path, emergency);
                } catch (Exception ignored) {
                }
            }
            if (p.javaRethrow && previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        return 0;
    }

    private static String writeJavaTombstone(File dir, Thread thread, Throwable throwable, int countMax) throws Exception {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        File file = new File(dir, String.format(Locale.US, "tombstone_%020d000_%s__%s%s",
                now * 1000, appVersion, appId, TombstoneManager.JAVA_SUFFIX));
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(TombstoneParser.BANNER + "\n");
            writer.write("Tombstone maker: 'xCrash stand-in'\n");
            writer.write("Crash type: 'java'\n");
            writer.write("Start time: '" + format.format(new Date(startTime)) + "'\n");
            writer.write("Crash time: '" + format.format(new Date(now)) + "'\n");
            writer.write("App ID: '" + appId + "'\n");
            writer.write("App version: '" + appVersion + "'\n");
            writer.write("pid: " + android.os.Process.myPid() + ", tid: " + android.os.Process.myTid()
                    + ", name: " + thread.getName() + "  >>> " + appId + " <<<\n\n");
            writer.write("java stacktrace:\n" + stackTrace(throwable) + "\n");
        }
        File[] java = dir.listFiles((d, name) -> name.endsWith(TombstoneManager.JAVA_SUFFIX));
        if (java != null && java.length > countMax) {
            Arrays.sort(java, Comparator.comparing(File::getName));
            for (int i = 0; i < java.length - countMax; i++) {
                java[i].delete();
            }
        }
        return file.getAbsolutePath();
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The settings CRLogSdk makes; only appVersion and the Java ones take effect here. */
    public static class InitParameters {
        String appVersion = "unknown";
        boolean javaRethrow = true;
        int javaLogCountMax = 10;
        ICrashCallback javaCallback;

        public InitParameters setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
            this.javaRethrow = rethrow;
            return this;
        }

        public InitParameters setJavaLogCountMax(int countMax) {
            this.javaLogCountMax = Math.max(countMax, 1);
            return this;
        }

        public InitParameters setJavaDumpAllThreadsWhiteList(String[] whiteList) {
            return this;
        }

        public InitParameters setJavaDumpAllThreadsCountMax(int countMax) {
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            this.javaCallback = callback;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            return this;
        }

        public InitParameters setNativeLogCountMax(int countMax) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int countMax) {
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            return this;
        }

        public InitParameters setAnrRethrow(boolean rethrow) {
            return this;
        }

        public InitParameters setAnrLogCountMax(int countMax) {
            return this;
        }

        public InitParameters setAnrCallback(ICrashCallback callback) {
            return this;
        }

        public InitParameters setAnrFastCallback(ICrashCallback callback) {
            return this;
        }

        public InitParameters setPlaceholderCountMax(int countMax) {
            return this;
        }

        public InitParameters setPlaceholderSizeKb(int sizeKb) {
            return this;
        }

        public InitParameters setLogFileMaintainDelayMs(int delayMs) {
            return this;
        }
    }
}
