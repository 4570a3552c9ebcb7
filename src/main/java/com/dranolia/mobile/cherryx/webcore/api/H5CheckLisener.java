package com.dranolia.mobile.cherryx.webcore.api;

import com.brarator.asp.cherry.api.interfaces.ViewFinishListener;
import com.liulishuo.okdownload.DownloadTask;

/**
 * Progress of a sub-app package check (download, unzip) for the H5 pages.
 */
public interface H5CheckLisener {
    void complete();

    void startDownload();

    void progress(int progress);

    void error(String errorCode);

    void endDownLoad();

    void loadOnlineH5(String onLineUrl, String h5Version, ViewFinishListener listener);

    void startDownLoadTask(DownloadTask task);
}
