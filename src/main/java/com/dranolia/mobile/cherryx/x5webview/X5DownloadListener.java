package com.dranolia.mobile.cherryx.x5webview;

import com.dranolia.mobile.cherryx.webcore.webview.APDownloadListener;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * Passes the X5 WebView's download starts to an APDownloadListener.
 */
public class X5DownloadListener implements DownloadListener {

    private final APDownloadListener listener;

    public X5DownloadListener(APDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (listener != null) {
            listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
