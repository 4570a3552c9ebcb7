package com.dranolia.mobile.cherryx.webcore.webview;

/**
 * A web page's permission request, kept as the engine gave it (X5 or system PermissionRequest).
 */
public class APermissionRequest {
    private final Object request;

    public APermissionRequest(Object request) {
        this.request = request;
    }

    public Object getRequest() {
        return request;
    }
}
