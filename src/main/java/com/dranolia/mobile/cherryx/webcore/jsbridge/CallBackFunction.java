package com.dranolia.mobile.cherryx.webcore.jsbridge;

/**
 * 回调 JS 接口
 */
public interface CallBackFunction {
    /**
     * data is the handler's result as a string, and its structure is up to the handler.
     */
    void onCallBack(String data);
}
