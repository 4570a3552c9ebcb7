/*
 * Registers, looks up and removes service providers in the shared ServiceLocator under an
 * interface-name key. addService builds a fresh provider instance, runs its optional onCreate
 * hook, then registers it. getService and removeService read and delete by that same key, and
 * removal holds the ServiceLocator lock.
 */
package com.brarator.asp.cherry.api.outer

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import app.config.Logger

import app.service.ServiceLocator

object CRProviderManager {
    private var TAG = "CRProviderManager"

    fun addService(interfaceName: String?, data: Any?) {
        if (TextUtils.isEmpty(interfaceName) || data == null) {
            return
        }
        try {
            // A String is treated as a class name. Any other object only supplies its class: the
            // provider registered is a new instance made through the no-argument constructor, not
            // the object passed in.
            val cls: Class<*> = if (data is String) {
                Class.forName(data)
            } else {
                data.javaClass
            }
            val provider = cls.newInstance()
            try {
                // getDeclaredMethod only sees an onCreate declared on cls itself. When it is
                // absent, only that lookup is skipped and the provider is still registered below.
                val initMethod = cls.getDeclaredMethod("onCreate", Bundle::class.java)
                if (initMethod != null) {
                    initMethod.isAccessible = true
                    initMethod.invoke(provider, Bundle())
                }
            } catch (menosexception: NoSuchMethodException) {
                CRLog.d(TAG, "" + menosexception.toString())
            }
            ServiceLocator.register(interfaceName, provider)
        } catch (exception: Exception) {
            // Failures in class loading, construction or onCreate end here, so no provider is
            // registered for interfaceName.
            CRLog.d(TAG, "" + exception.toString())
        }
    }

    /**
     * 通过接口类获取指定 Provider 实例
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(interfaceClass: String?): T? {
        return if (interfaceClass != null) {
            ServiceLocator.get<T>(interfaceClass)
        } else null
    }

    fun removeService(interfaceClass: String?) {
        if (interfaceClass != null) {
            synchronized(ServiceLocator) {
                val msg = "removeProvider:$interfaceClass"
                if (Logger.debugEnabled) {
                    Log.d("ProviderManagerImpl", msg)
                }
                val traceLogger = Logger.traceLogger
                traceLogger?.debug("ProviderManagerImpl", msg)
                (ServiceLocator.providers as MutableMap<String, Any>).remove(interfaceClass)
            }
        }
    }
}
