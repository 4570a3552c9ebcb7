package com.dranolia.mobile.cherryx.webcore.jsbridge

import java.util.concurrent.ConcurrentHashMap

/**
 * The JS bridge handlers registered for every page (SDK defaults and the app's), by JS API name.
 * A later registration of a name replaces the earlier handler.
 */
object Bridge {
    val messageHandlers: ConcurrentHashMap<String, BridgeHandler> = ConcurrentHashMap()

    fun registerHandler(handlers: ConcurrentHashMap<String, BridgeHandler>) {
        messageHandlers.putAll(handlers)
    }
}
