/*
 * Exposes an X5 WebResourceRequest through APWebResourceRequest, reading each property from the
 * wrapped request on every call.
 */
package com.dranolia.mobile.cherryx.x5webview;

import android.net.Uri;

import com.dranolia.mobile.cherryx.webcore.webview.APWebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

public class X5WebResourceRequest implements APWebResourceRequest {
    /**
     * May be null. Each getter then returns a neutral value instead of throwing: null for the URL,
     * method and headers, and false for the main-frame and gesture flags.
     */
    private WebResourceRequest request;

    public X5WebResourceRequest(WebResourceRequest request) {
        this.request = request;
    }

    @Override
    public Uri getUrl() {
        return request != null ? request.getUrl() : null;
    }

    @Override
    public boolean isForMainFrame() {
        return request != null ? request.isForMainFrame() : false;
    }

    @Override
    public boolean hasGesture() {
        return request != null ? request.hasGesture() : false;
    }

    @Override
    public String getMethod() {
        return request != null ? request.getMethod() : null;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request != null ? request.getRequestHeaders() : null;
    }

}
