/*
 * Host hooks for session timeout handling: detect a timeout from a URL and its response, declare
 * auto-handshake support for a request, receive the timeout notice, and start a handshake.
 * isSupportAutoHandShake and startHandshake both return a Boolean that the host computes.
 */
package com.brarator.asp.cherry.api.interfaces

interface ISessionTimeOutInterceptor {
    /**
     * 当该接口返回true，则回调notifySessionTimeOut，接着弹出session超时弹框
     * 应用适配层自行判断
     */
    fun isSessionTimeOut(requestURL: String, response: String): Boolean

    /**
     * 该接口返回true，说明同时支持isSessionTimeOut接口和notifySessionTimeOut接口，否则该接口不返回true
     * 应用适配层需要确认自身已实现App Gray
     */
    fun isSupportAutoHandShake(requestURL: String, requestParams: String): Boolean

    /**
     * 节点请求跟节点相关联的业务时如果发生session超时调用此方法，通知开发者session已超时
     */
    fun notifySessionTimeOut(response: String)

    /**
     * 在api中调用startHandShake方法尝试握手
     */
    fun startHandshake(): Boolean
}
