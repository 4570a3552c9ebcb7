/*
 * Handshake result callback with separate success and failure methods, both taking no arguments.
 */
package com.brarator.asp.cherry.api.interfaces

interface HandShakeStatusCallback : BaseInterface {
    fun onSuccess()

    fun onFail()
}
