package app.core

import android.content.Context
import android.net.ConnectivityManager
import java.io.File

/**
 * Connectivity and root checks. The connectivity checks read the active network from
 * ConnectivityManager through AppContextHolder.appContext and report false while it is not set.
 */
internal class NetworkUtil2 private constructor() {

    /**
     * True when the active network is connected.
     */
    fun isConnected(): Boolean = isNetworkAvailable()

    companion object {
        val instance = NetworkUtil2()

        /**
         * True when the active network is connected.
         */
        @Suppress("DEPRECATION")
        fun isNetworkAvailable(): Boolean {
            val context = AppContextHolder.appContext ?: return false
            val manager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    ?: return false
            return manager.activeNetworkInfo?.isConnected == true
        }

        /**
         * True when an su binary is present in one of the usual system folders.
         */
        fun isDeviceRooted(): Boolean {
            val dirs = arrayOf(
                "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"
            )
            return dirs.any { File(it + "su").exists() }
        }
    }
}
