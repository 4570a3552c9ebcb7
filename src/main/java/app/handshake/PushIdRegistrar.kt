/*
 * Receives a push id and posts it to the notification registration endpoint, together with the
 * service id and key from the format strategy.
 */
package app.handshake

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.interfaces.IPushIdListener
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork

internal class PushIdRegistrar(private val owner: PushIdLookup) : IPushIdListener {
    override fun getPushId(pushId: String) {
        val mParameter =
            CRParameter.Builder().add(
                "pushId", pushId
            ).add(
                "serviceId", CherryFramework.getFormatStrategy().pushServiceId()
            ).add(
                "secretKey", CherryFramework.getFormatStrategy().pushServiceKey()
            ).build()
        CRLog.i("AutoHandshake", "获取注册设备参数")

        // The parameters are sent in their toString() form, and result and error go to
        // NoopConsumer and IgnoreErrorConsumer, so getPushId reports nothing back.
        CRNetwork.asyncPost("notify/api/msg/registe", mParameter.toString())
            .toObservable()
            .subscribe(NoopConsumer, IgnoreErrorConsumer)
    }
}
