/*
 * Callback that delivers a push id string once one is available.
 */
package com.brarator.asp.cherry.api.interfaces

interface IPushIdListener {
    fun getPushId(pushId: String)
}
