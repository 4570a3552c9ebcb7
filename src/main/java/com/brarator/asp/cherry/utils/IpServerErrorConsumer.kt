package com.brarator.asp.cherry.utils

import app.config.Logger
import io.reactivex.functions.Consumer

/**
 * Takes a failed "app/api/clientInfo/update" post; the IP kept locally stays as it is, so the error
 * is only logged.
 */
internal class IpServerErrorConsumer(private val owner: IpUtil) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.printer.e("IpUtil", "${owner.name} 上送服务端失败->${error.localizedMessage}")
    }
}
