/*
 * Abstract provider whose single method returns the client random string used for JSBridge
 * requests.
 */
package com.brarator.asp.cherry.api.interfaces

abstract class ISessionDataService {
    /**
     * 使用JSBridge方式请求资源时，开发者需要自行根据业务需要构创建clientRandom的值
     */
    abstract fun createClientRandom(): String
}
