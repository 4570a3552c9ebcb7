/*
 * Stand-in for AppUpdater (com.king.app.updater, stubs/), not the real library: download progress
 * of AppUpdater.
 */
package com.king.app.updater;

import java.io.File;

public interface UpdateCallback {
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    /** progress in bytes; total in bytes or -1 when unknown; isChange when the percentage moved. */
    void onProgress(long progress, long total, boolean isChange);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
