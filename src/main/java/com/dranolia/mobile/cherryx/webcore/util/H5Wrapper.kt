package com.dranolia.mobile.cherryx.webcore.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dranolia.mobile.cherryx.webcore.WebCore
import com.dranolia.mobile.cherryx.webcore.api.H5Context
import com.dranolia.mobile.cherryx.webcore.api.X5WebService

/**
 * The container's front to its host: services by interface name (WebCore's registry), session
 * ids, activity starts and class lookups.
 */
object H5Wrapper {

    @JvmStatic
    fun findServiceByInterface(interfaceName: String): Any? {
        return WebCore.getProvider<Any?>(interfaceName)
    }

    @JvmStatic
    fun getSessionId(h5Context: H5Context, bundle: Bundle): String {
        val sessionId = H5Utils.getString(bundle, H5Param.SESSION_ID)
        if (sessionId.isNotEmpty()) {
            return sessionId
        }
        return "session_" + System.currentTimeMillis()
    }

    @JvmStatic
    fun startActivity(h5Context: H5Context, intent: Intent) {
        val context = h5Context.context ?: H5Environment.getContext()
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun getClass(bundleName: String, className: String): Class<*>? {
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            H5Log.e("H5Wrapper", "class $className of $bundleName not found", e)
            null
        }
    }

    @JvmStatic
    fun getX5Service(): X5WebService? {
        return WebCore.getProvider<X5WebService?>(X5WebService::class.java.name)
    }
}
