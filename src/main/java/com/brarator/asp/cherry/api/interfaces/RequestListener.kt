/*
 * Request result callback; onComplete gets a status and the response text, while onFailure gets
 * only a status string.
 */
package com.brarator.asp.cherry.api.interfaces

interface RequestListener {
    /***
     * 请求完成后回调数据
     */
    fun onComplete(status: String, response: String)

    /***
     * 请求失败后回调数据
     * @param status
     */
    fun onFailure(status: String)
}
