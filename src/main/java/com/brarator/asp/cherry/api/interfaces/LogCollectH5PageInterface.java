/*
 * Lets log collection run a script in an H5 page and receive its result through a callback.
 */
package com.brarator.asp.cherry.api.interfaces;

import android.webkit.ValueCallback;

/**
 * h5页面实现接口
 */

public interface LogCollectH5PageInterface {
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
