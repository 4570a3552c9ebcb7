/*
 * Single-method callback signalling that a handshake finished, without any success flag.
 */
package com.brarator.asp.cherry.api.interfaces

interface HandShakeListener : BaseInterface {
    fun complete()
}
