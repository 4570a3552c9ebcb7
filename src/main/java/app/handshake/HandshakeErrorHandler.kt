/*
 * Error callback for the automatic handshake: it logs the message and sets the shared registry
 * status to ERROR.
 */
package app.handshake

import app.handshake.HandShakeRegistry as HandshakeManager

import com.brarator.asp.cherry.api.enums.HandshakeStatus
import com.brarator.asp.cherry.api.outer.CRLog

internal class HandshakeErrorHandler(private val owner: H5CheckContext) : Function1<Throwable, Unit> {
    override operator fun invoke(e: Throwable) {
        CRLog.e("AutoHandshake", "handshake errorMsg:" + e.getLocalizedMessage())
        // Global state, so every later reader of HandShakeRegistry.status sees ERROR until it is
        // set again.
        HandshakeManager.status = HandshakeStatus.ERROR
    }
}
