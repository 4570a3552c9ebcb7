/*
 * Success callback for the automatic handshake: it logs the result, then asks the push-id service,
 * if one is registered, to deliver a push id to PushIdRegistrar.
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.PushIdService
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRProviderManager

internal class PushIdLookup(private val owner: H5CheckContext) : Function1<String, Unit> {
    override operator fun invoke(s: String) {
        CRLog.d("AutoHandshake", "handshake result:$s")

        // When no PushIdService is registered the cast yields null and push registration is
        // skipped.
        val pushService = CRProviderManager.getService(PushIdService::class.java.getName()) as PushIdService?
        pushService?.looperPushId(PushIdRegistrar(this))
    }
}
