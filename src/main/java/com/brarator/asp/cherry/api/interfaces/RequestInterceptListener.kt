package com.brarator.asp.cherry.api.interfaces

/**
 * Each body hook must return its input unchanged when no processing is wanted. The returned header
 * map is added to requests.
 */
interface RequestInterceptListener {
    /**
     * 增加请求头
     *
     * @return 请求头
     */
    fun addRequestHeader(): HashMap<String, String>

    /**
     * 发送请求之前对body体再处理，不需要则返回requestParams
     *
     * @param url           请求的url
     * @param requestParams 请求body体
     * @return body体
     */
    fun addBodyHandlerBeforeRequest(url: String, requestParams: String): String

    /**
     * 对请求到的结果再处理，不需要则返回response
     *
     * @param url      请求的url
     * @param response 请求结果
     * @return 结果
     */
    fun addResultHandlerAfterRequest(url: String, response: String): String
}
