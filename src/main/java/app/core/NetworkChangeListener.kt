/*
 * Reacts to network-type changes reported by NetworkUtil. It logs the old and new types and, for
 * selected transitions, schedules an IP refresh on the IO executor. The object itself is the
 * listener and keeps no state between events.
 */
package app.core

import android.util.Log
import app.config.Logger
import com.brarator.asp.cherry.api.enums.ThreadType
import com.brarator.asp.cherry.api.outer.CRUtil
import com.brarator.asp.cherry.utils.IpUtil
import com.brarator.asp.cherry.utils.NetworkUtil

internal object NetworkChangeListener : NetworkUtil.NetworkListener {

    /**
     * One shared task instance, reused for every refresh; it calls IpUtil.INSTANCE.updateIp with
     * both flags false.
     */
    object IpRefreshTask : Runnable {
        override fun run() {
            IpUtil.INSTANCE.updateIp(false, false)
        }
    }

    override fun onNetworkChanged(oldNetwork: NetworkUtil.Network, newNetwork: NetworkUtil.Network) {
        val info = "ot->${oldNetwork}___nt->$newNetwork"
        if (Logger.debugEnabled) {
            Log.d("IpListenUtil", "$info")
        }
        Logger.traceLogger?.debug("IpListenUtil", info)

        // Refresh the IP after leaving an unknown or disconnected state, and on mobile/Wi-Fi transitions
        if ((oldNetwork == NetworkUtil.Network.NETWORK_TYPE_UNKNOWN
                    && newNetwork != NetworkUtil.Network.NETWORK_TYPE_UNKNOWN)
            || (oldNetwork == NetworkUtil.Network.NETWORK_NO_CONNECTION
                    && newNetwork != NetworkUtil.Network.NETWORK_TYPE_UNKNOWN)
            || (oldNetwork == NetworkUtil.Network.NETWORK_MOBILE_FAST
                    && newNetwork == NetworkUtil.Network.NETWORK_WIFI)
            || (oldNetwork == NetworkUtil.Network.NETWORK_WIFI
                    && newNetwork == NetworkUtil.Network.NETWORK_MOBILE_FAST)
            || (oldNetwork == NetworkUtil.Network.NETWORK_WIFI
                    && newNetwork == NetworkUtil.Network.NETWORK_WIFI)) {
            // This branch also runs on UNKNOWN to NO_CONNECTION and on Wi-Fi to Wi-Fi, but not on
            // NO_CONNECTION to UNKNOWN. Among mobile types only NETWORK_MOBILE_FAST is checked, so
            // transitions involving any other type are only logged above.
            val networkMsg = "网络变化了:$newNetwork"
            if (Logger.debugEnabled) {
                Log.d("IpListenUtil", "$networkMsg")
            }
            Logger.traceLogger?.debug("IpListenUtil", networkMsg)
            // The refresh runs on the IO executor, so the callback returns without waiting for it.
            CRUtil.getExecutor(ThreadType.IO).execute(IpRefreshTask)
        }
    }
}
