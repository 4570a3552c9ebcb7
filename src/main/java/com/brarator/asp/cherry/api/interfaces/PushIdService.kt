package com.brarator.asp.cherry.api.interfaces

/**
 * looperPushId delivers the id through the listener rather than as a return value.
 */
interface PushIdService {
    /**
     * 获取pushid
     *
     * @param listener pushid回调
     */
    fun looperPushId(listener: IPushIdListener)
}
