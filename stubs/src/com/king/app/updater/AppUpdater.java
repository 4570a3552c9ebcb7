/*
 * Stand-in for AppUpdater (com.king.app.updater, stubs/), not the real library. start() downloads
 * the APK through the http manager (OkHttpManager unless set) to
 * <external files>/Download (the app's cache dir when there is none), named after the URL's last
 * path segment, and reports through the UpdateCallback when one is set. No notification is shown
 * and the downloaded APK is not installed (nothing to install into on the JVM); the file is left
 * for the caller.
 */
package com.king.app.updater;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.king.app.updater.http.IHttpManager;
import com.king.app.updater.http.OkHttpManager;

import java.io.File;

public class AppUpdater {

    private static final String TAG = "AppUpdater";

    private final Context context;
    private final String url;
    private IHttpManager httpManager;
    private UpdateCallback updateCallback;
    private String path;
    private String filename;

    public AppUpdater(Context context, String url) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = url;
    }

    public AppUpdater setHttpManager(IHttpManager httpManager) {
        this.httpManager = httpManager;
        return this;
    }

    public AppUpdater setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
        return this;
    }

    /** Directory of the download. */
    public AppUpdater setPath(String path) {
        this.path = path;
        return this;
    }

    /** File name of the download. */
    public AppUpdater setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public void start() {
        String dir = path;
        if (dir == null) {
            File ext = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir = (ext != null ? ext : context.getCacheDir()).getAbsolutePath();
        }
        String name = filename;
        if (name == null) {
            String p = url.split("[?#]")[0];
            name = p.substring(p.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                name = context.getPackageName() + ".apk";
            }
        }
        IHttpManager manager = httpManager != null ? httpManager : OkHttpManager.getInstance();
        final UpdateCallback cb = updateCallback;
        if (cb != null) {
            cb.onDownloading(false);
        }
        manager.download(url, dir, name, null, new IHttpManager.DownloadCallback() {
            private int lastPercent = -1;

            @Override
            public void onStart(String u) {
                Log.i(TAG, "download start: " + u);
                if (cb != null) cb.onStart(u);
            }

            @Override
            public void onProgress(long progress, long total) {
                int percent = total > 0 ? (int) (progress * 100 / total) : -1;
                boolean isChange = percent != lastPercent;
                lastPercent = percent;
                if (cb != null) cb.onProgress(progress, total, isChange);
            }

            @Override
            public void onFinish(File file) {
                Log.i(TAG, "download finished: " + file);
                if (cb != null) cb.onFinish(file);
            }

            @Override
            public void onError(Exception e) {
                Log.w(TAG, "download failed", e);
                if (cb != null) cb.onError(e);
            }

            @Override
            public void onCancel() {
                if (cb != null) cb.onCancel();
            }
        });
    }
}
