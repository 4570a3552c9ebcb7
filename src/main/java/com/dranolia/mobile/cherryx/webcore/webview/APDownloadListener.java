package com.dranolia.mobile.cherryx.webcore.webview;

/**
 * Download start of a page, the engine-neutral form of the WebView DownloadListener.
 */
public interface APDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
