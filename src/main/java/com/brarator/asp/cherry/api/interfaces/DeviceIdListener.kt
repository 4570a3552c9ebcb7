/*
 * Lets the host transform the original device id and return the id to use instead.
 */
package com.brarator.asp.cherry.api.interfaces

interface DeviceIdListener : BaseInterface {
    fun getDeviceId(orgDeviceId: String): String
}
