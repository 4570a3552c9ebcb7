package com.brarator.asp.cherry.utils

import app.config.Logger
import io.reactivex.functions.Consumer

/**
 * Takes the server's answer to "app/api/clientInfo/update" (the IP and location already stand in
 * [owner]'s files); it is only logged.
 */
internal class IpServerResponseConsumer(private val owner: IpUtil) : Consumer<String> {
    override fun accept(response: String) {
        Logger.printer.d("IpUtil", "${owner.name} 上送服务端成功->$response")
    }
}
