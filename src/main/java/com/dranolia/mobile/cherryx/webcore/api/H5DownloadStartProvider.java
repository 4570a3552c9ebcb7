package com.dranolia.mobile.cherryx.webcore.api;

import android.app.Activity;

public interface H5DownloadStartProvider {
    void onDownloadStart(Activity activity, String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
