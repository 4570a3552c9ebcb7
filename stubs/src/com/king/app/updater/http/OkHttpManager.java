/*
 * Stand-in for AppUpdater (com.king.app.updater, stubs/), not the real library: downloads over
 * OkHttp on a worker thread, writing to path/filename and reporting start, progress (bytes so far,
 * total or -1), the finished file or the error.
 */
package com.king.app.updater.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpManager implements IHttpManager {

    private static volatile OkHttpManager instance;

    private final OkHttpClient client;

    public OkHttpManager(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    @Override
    public void download(String url, String path, String filename, Map<String, String> requestProperty, DownloadCallback callback) {
        new Thread(() -> {
            callback.onStart(url);
            Request.Builder builder = new Request.Builder().url(url);
            if (requestProperty != null) {
                for (Map.Entry<String, String> e : requestProperty.entrySet()) {
                    builder.addHeader(e.getKey(), e.getValue());
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                File dir = new File(path);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                File file = new File(dir, filename);
                long total = body.contentLength();
                long progress = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        progress += n;
                        callback.onProgress(progress, total);
                    }
                }
                callback.onFinish(file);
            } catch (Exception e) {
                callback.onError(e);
            }
        }, "AppUpdater").start();
    }
}
