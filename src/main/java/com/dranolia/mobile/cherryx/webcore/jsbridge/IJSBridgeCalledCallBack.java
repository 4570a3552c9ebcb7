package com.dranolia.mobile.cherryx.webcore.jsbridge;

import android.content.Context;

/**
 *
 * JSBridge 调用后的回调
 */
public interface IJSBridgeCalledCallBack {
    /**
     * 在调用 handler 之后的处理
     * @param handlerName mapping 名称
     * @param data 返回的数据
     */
    void onHandlerAfter(Context context, String handlerName, IWebView iWebView, String data);
}
