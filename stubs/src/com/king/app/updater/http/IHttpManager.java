/*
 * Stand-in for AppUpdater (com.king.app.updater, stubs/), not the real library: how a download is
 * run and reported.
 */
package com.king.app.updater.http;

import java.io.File;
import java.util.Map;

public interface IHttpManager {

    /** Downloads url to path/filename, reporting through callback. */
    void download(String url, String path, String filename, Map<String, String> requestProperty, DownloadCallback callback);

    interface DownloadCallback {
        void onStart(String url);

        void onProgress(long progress, long total);

        void onFinish(File file);

        void onError(Exception e);

        void onCancel();
    }
}
