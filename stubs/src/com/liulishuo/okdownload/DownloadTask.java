/*
 * Stand-in for okdownload (stubs/): one download of a URL into a file, built by its Builder and run
 * by enqueue(listener) on a background thread over OkHttp; the listener's callbacks come on the main
 * thread (see DownloadListener4WithSpeed for their order).
 *
 * A cherry download (setIsCherryDownload(true)) goes through the app's client,
 * app.download.RetrofitManager.httpClient, when it is set, so the SDK's interceptors and cookies
 * apply; it is looked up by reflection because the app's network layer may not be in the build.
 * Other downloads, and cherry ones before that client exists, use a plain OkHttpClient.
 *
 * The sub-URL (setSubUrl) is the backup of the main URL: when the main URL fails (no answer, or an
 * HTTP error), it is tried once. A sub-URL equal to the main URL is not tried again.
 *
 * The stand-in keeps no breakpoints: each run downloads the whole file again as one block, over one
 * connection, and overwrites the file.
 */
package com.liulishuo.okdownload;

import android.os.Handler;
import android.os.Looper;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private static final ExecutorService EXECUTOR =
            Executors.newCachedThreadPool(Util.threadFactory("OkDownload", true));
    private static final long ERROR_DATA_MAX_BYTES = 64 * 1024;
    private static OkHttpClient plainClient;

    private final String url;
    private final File parentFile;
    private final String filename;
    private final int minIntervalMillisCallbackProcess;
    private final boolean passIfAlreadyCompleted;
    private final Map<String, List<String>> headers;
    private final boolean isCherryDownload;
    private final String subUrl;

    private volatile boolean canceled;
    private volatile Call activeCall;
    private volatile String errorData;

    DownloadTask(Builder builder) {
        this.url = builder.url;
        this.parentFile = builder.parentFile;
        this.filename = builder.filename != null ? builder.filename : filenameOf(builder.url);
        this.minIntervalMillisCallbackProcess = builder.minIntervalMillisCallbackProcess;
        this.passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
        this.headers = builder.headers;
        this.isCherryDownload = builder.isCherryDownload;
        this.subUrl = builder.subUrl;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return new File(parentFile, filename);
    }

    /**
     * What the server sent instead of the file: the body (at most 64 KB, as text) of an HTTP error
     * answer or of an answer the task was cancelled on in connectEnd; null when there was none.
     */
    public String getErrorData() {
        return errorData;
    }

    /** Starts the download on a background thread; the listener hears of it on the main thread. */
    public void enqueue(final DownloadListener4WithSpeed listener) {
        canceled = false;
        errorData = null;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> run(listener, main));
    }

    /** Stops the download; the listener's taskEnd gets EndCause.CANCELED, unless it already ended. */
    public void cancel() {
        canceled = true;
        Call call = activeCall;
        if (call != null) {
            call.cancel();
        }
    }

    private void run(final DownloadListener4WithSpeed listener, Handler main) {
        final SpeedCalculator taskSpeed = new SpeedCalculator();
        final SpeedCalculator blockSpeed = new SpeedCalculator();
        main.post(() -> listener.taskStart(this));
        final File file = getFile();
        if (passIfAlreadyCompleted && file.exists()) {
            end(listener, main, EndCause.COMPLETED, null, taskSpeed);
            return;
        }

        List<String> urls = new ArrayList<>();
        urls.add(url);
        if (subUrl != null && !subUrl.isEmpty() && !subUrl.equals(url)) {
            urls.add(subUrl);
        }
        Exception failure = null;
        Call call = null;
        Response response = null;
        Map<String, List<String>> requestHeaders = null;
        for (String tryUrl : urls) {
            if (canceled) {
                break;
            }
            Request request;
            try {
                Request.Builder requestBuilder = new Request.Builder().url(tryUrl);
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    for (String value : header.getValue()) {
                        requestBuilder.addHeader(header.getKey(), value);
                    }
                }
                request = requestBuilder.build();
            } catch (IllegalArgumentException e) {
                failure = e;
                continue;
            }
            final Map<String, List<String>> trialHeaders = request.headers().toMultimap();
            main.post(() -> listener.connectTrialStart(this, trialHeaders));
            call = client().newCall(request);
            activeCall = call;
            if (canceled) {
                call.cancel();
            }
            try {
                response = call.execute();
            } catch (IOException | RuntimeException e) {
                failure = e;
                continue;
            } finally {
                activeCall = null;
            }
            final int trialCode = response.code();
            final Map<String, List<String>> trialResponseHeaders = response.headers().toMultimap();
            main.post(() -> listener.connectTrialEnd(this, trialCode, trialResponseHeaders));
            if (response.isSuccessful()) {
                requestHeaders = trialHeaders;
                break;
            }
            errorData = peekText(response);
            failure = new IOException("HTTP " + trialCode + " for " + tryUrl);
            response.close();
            response = null;
        }
        if (response == null) {
            end(listener, main, canceled ? EndCause.CANCELED : EndCause.ERROR, canceled ? null : failure, taskSpeed);
            return;
        }

        ResponseBody body = response.body();
        final long totalLength = Math.max(0, body.contentLength());
        final int responseCode = response.code();
        final Map<String, List<String>> blockRequestHeaders = requestHeaders;
        final Map<String, List<String>> responseHeaders = response.headers().toMultimap();
        main.post(() -> listener.infoReady(this, new BreakpointInfo(totalLength), false,
                new Listener4SpeedAssistExtend.Listener4SpeedModel()));
        main.post(() -> listener.connectStart(this, 0, blockRequestHeaders));
        final CountDownLatch connectEndDone = new CountDownLatch(1);
        main.post(() -> {
            try {
                listener.connectEnd(this, 0, responseCode, responseHeaders);
            } finally {
                connectEndDone.countDown();
            }
        });
        try {
            connectEndDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            canceled = true;
        }
        if (canceled) {
            errorData = peekText(response);
            response.close();
            end(listener, main, EndCause.CANCELED, null, taskSpeed);
            return;
        }

        main.post(() -> listener.fetchStart(this, 0, totalLength));
        long offset = 0;
        long reportedOffset = 0;
        long lastReport = System.nanoTime();
        long interval = TimeUnit.MILLISECONDS.toNanos(minIntervalMillisCallbackProcess);
        activeCall = call;
        if (canceled) {
            call.cancel();
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                offset += read;
                taskSpeed.downloading(read);
                blockSpeed.downloading(read);
                long now = System.nanoTime();
                if (now - lastReport >= interval) {
                    lastReport = now;
                    reportedOffset = offset;
                    reportProgress(listener, main, offset, taskSpeed, blockSpeed);
                }
            }
        } catch (IOException | RuntimeException e) {
            boolean wasCanceled = canceled;
            end(listener, main, wasCanceled ? EndCause.CANCELED : EndCause.ERROR, wasCanceled ? null : e, taskSpeed);
            return;
        } finally {
            activeCall = null;
            response.close();
        }
        if (offset != reportedOffset) {
            reportProgress(listener, main, offset, taskSpeed, blockSpeed);
        }
        final long fetched = offset;
        main.post(() -> listener.fetchEnd(this, 0, totalLength));
        main.post(() -> listener.blockEnd(this, 0, new BlockInfo(0, fetched), blockSpeed));
        end(listener, main, EndCause.COMPLETED, null, taskSpeed);
    }

    private void reportProgress(DownloadListener4WithSpeed listener, Handler main, final long offset,
                                SpeedCalculator taskSpeed, SpeedCalculator blockSpeed) {
        taskSpeed.flush();
        blockSpeed.flush();
        main.post(() -> listener.progressBlock(this, 0, offset, blockSpeed));
        main.post(() -> listener.progress(this, offset, taskSpeed));
    }

    private void end(DownloadListener4WithSpeed listener, Handler main, EndCause cause, Exception realCause,
                     SpeedCalculator taskSpeed) {
        taskSpeed.flush();
        main.post(() -> listener.taskEnd(this, cause, realCause, taskSpeed));
    }

    /** The start of the answer's body as text, or null when it cannot be read. */
    private static String peekText(Response response) {
        try {
            return response.peekBody(ERROR_DATA_MAX_BYTES).string();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private OkHttpClient client() {
        if (isCherryDownload) {
            OkHttpClient appClient = appClient();
            if (appClient != null) {
                return appClient;
            }
        }
        synchronized (DownloadTask.class) {
            if (plainClient == null) {
                plainClient = new OkHttpClient();
            }
            return plainClient;
        }
    }

    /** app.download.RetrofitManager.httpClient, or null when it is unset or not in the build. */
    private static OkHttpClient appClient() {
        try {
            Class<?> manager = Class.forName("app.download.RetrofitManager");
            Object instance = manager.getField("INSTANCE").get(null);
            return (OkHttpClient) manager.getMethod("getHttpClient").invoke(instance);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** The last path segment of url, for a task built without a file name. */
    private static String filenameOf(String url) {
        String path = url;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        path = path.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }

    public static class Builder {
        private final String url;
        private final File parentFile;
        private String filename;
        private int minIntervalMillisCallbackProcess = 1000;
        private boolean passIfAlreadyCompleted = true;
        private final Map<String, List<String>> headers = new LinkedHashMap<>();
        private boolean isCherryDownload;
        private String subUrl;

        /** url is downloaded into parentFile, a directory. */
        public Builder(String url, File parentFile) {
            this.url = url;
            this.parentFile = parentFile;
        }

        /** The file's name inside the directory; without it, the last segment of the URL's path. */
        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        /** Accepted for the callers; the stand-in always fetches over one connection, as one block. */
        public Builder setConnectionCount(int connectionCount) {
            return this;
        }

        /** progress callbacks come at most once per this many milliseconds (1000 unless set). */
        public Builder setMinIntervalMillisCallbackProcess(int minIntervalMillisCallbackProcess) {
            this.minIntervalMillisCallbackProcess = minIntervalMillisCallbackProcess;
            return this;
        }

        /** true (the default): an existing file counts as done and is not fetched again. */
        public Builder setPassIfAlreadyCompleted(boolean passIfAlreadyCompleted) {
            this.passIfAlreadyCompleted = passIfAlreadyCompleted;
            return this;
        }

        /** Adds a request header; a name may be added several times. */
        public Builder addHeader(String name, String value) {
            List<String> values = headers.get(name);
            if (values == null) {
                values = new ArrayList<>();
                headers.put(name, values);
            }
            values.add(value);
            return this;
        }

        /** true: the request goes through the app's client (see the class comment). */
        public Builder setIsCherryDownload(boolean isCherryDownload) {
            this.isCherryDownload = isCherryDownload;
            return this;
        }

        /** The backup URL tried once when the main one fails. */
        public Builder setSubUrl(String subUrl) {
            this.subUrl = subUrl;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
