/*
 * Exposes the device's last IP and location as read-only properties, re-read from IpUtil on every
 * access.
 */
package com.brarator.asp.cherry.api.outer

import com.brarator.asp.cherry.utils.IpUtil

object CRIpUtil {

    /**
     * 获取Ip
     */
    val deviceLastIp: String
        get() = IpUtil.INSTANCE.getDeviceLastIp()

    /**
     * 获取地址
     */
    val deviceLasLocation: String
        get() = IpUtil.INSTANCE.getDeviceLasLocation()
}
