package com.dranolia.mobile.cherryx.webcore.api

import org.json.JSONObject

/**
 * h5桥引擎
 */
interface H5Bridge {
    /**
     * js触发原生
     */
    fun sendToNative(event: H5Event)

    /**
     * js触发原生
     */
    fun sendToNative(event: H5Event, h5BridgeContext: H5BridgeContext?)

    /**
     * 原生触发js
     */
    fun sendToWeb(event: H5Event)

    /**
     * 原生触发js
     */
    fun sendToWeb(action: String, param: JSONObject?, callback: H5CallBack?)
}
