package com.brarator.asp.cherry.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.core.AppContextHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches connectivity through ConnectivityManager and tells the registered listeners when the
 * kind of network changes.
 */
class NetworkUtil private constructor() {

    enum class Network {
        NETWORK_WIFI,
        NETWORK_MOBILE_FAST,
        NETWORK_NO_CONNECTION,
        NETWORK_TYPE_UNKNOWN
    }

    interface NetworkListener {
        fun onNetworkChanged(oldNetwork: Network, newNetwork: Network)
    }

    private val listeners = CopyOnWriteArrayList<NetworkListener>()
    private var context: Context? = null
    private var current = Network.NETWORK_TYPE_UNKNOWN

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val newNetwork = networkOf(context)
            val oldNetwork = current
            if (newNetwork == oldNetwork) return
            current = newNetwork
            for (listener in listeners) {
                listener.onNetworkChanged(oldNetwork, newNetwork)
            }
        }
    }

    /**
     * Starts watching connectivity changes. Only the first call registers; later calls do nothing.
     */
    @Synchronized
    @Suppress("DEPRECATION")
    fun init(context: Context) {
        if (this.context != null) return
        val appContext = context.applicationContext ?: context
        this.context = appContext
        current = networkOf(appContext)
        appContext.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun addListener(listener: NetworkListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    companion object {
        private val INSTANCE = NetworkUtil()

        @JvmStatic
        fun getInstance(): NetworkUtil = INSTANCE

        /**
         * True when the active network is connected. Uses the context given to init, or
         * AppContextHolder.appContext before that, and reports false when neither is set.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun isConnected(): Boolean {
            val context = INSTANCE.context ?: AppContextHolder.appContext ?: return false
            return manager(context)?.activeNetworkInfo?.isConnected == true
        }

        private fun manager(context: Context): ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        @Suppress("DEPRECATION")
        private fun networkOf(context: Context): Network {
            val info = manager(context)?.activeNetworkInfo
            if (info == null || !info.isConnected) return Network.NETWORK_NO_CONNECTION
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> Network.NETWORK_WIFI
                ConnectivityManager.TYPE_MOBILE -> Network.NETWORK_MOBILE_FAST
                else -> Network.NETWORK_TYPE_UNKNOWN
            }
        }
    }
}
