/*
 * Receives, as a string, the result of an asynchronous bridge call.
 */
package com.dranolia.mobile.cherryx.webcore.jsbridge;

/**
 * 异步回调结果
 */
public interface OnBridgeCallback {
    void onCallBack(String data);
}
