package com.dranolia.mobile.cherryx.webcore.api;

import android.content.Context;

public interface H5UrlIntercepterProvider {
    Boolean shouldInterceptRequest(Context context, String url, String param);
}
