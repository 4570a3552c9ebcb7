package com.dranolia.mobile.cherryx.webcore.jsbridge;

/**
 * @Description: JS处理完数据后，需要返回给Native的数据对象，然后回调Natvie
 */
class JSResponse {
    public String responseId;   // Native 调用函数中生成的 callbackId
    /**
     * Both fields are strings, so any structured result has to be serialized into responseData.
     */
    public String responseData;//这个responseData 需要返回给 Native 的内容
}
