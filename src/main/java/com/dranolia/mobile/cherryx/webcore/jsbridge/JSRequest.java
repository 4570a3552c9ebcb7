package com.dranolia.mobile.cherryx.webcore.jsbridge;

/**
 * @Description: Java调用JS时传递给JS的数据对象
 */
class JSRequest {
    /**
     * callbackId must match responseId in the later JSResponse so the reply reaches its callback.
     */
    public String handlerName; //JS 中注册的接口名称
    public String data;//JS 接口需要处理的数据
    public String callbackId;//这个 callbackId 需要在 JS 处理后回调给 Native 的回调内容
}
