package com.dranolia.mobile.cherryx.webcore.api;

import android.webkit.WebResourceResponse;

/**
 * Serves a page's resources from the offline package (and the shared resources) by URL.
 */
public interface H5ContentProvider {
    WebResourceResponse getContent(String url);

    WebResourceResponse getContent(String url, boolean fallback);

    void getContent(String url, ResponseListen listen);

    void setEnableFallbackUrl(boolean enableFallbackUrl);

    void releaseContent();

    void mapContent(String key, String content);

    interface ResponseListen {
        void onGetResponse(WebResourceResponse response);
    }
}
