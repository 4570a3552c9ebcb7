/*
 * Static entry point for web-container code: session ids, activity launches, class lookup and the
 * X5 service are passed on to H5Wrapper, while one application context is cached in the companion
 * object.
 */
package com.dranolia.mobile.cherryx.webcore.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle

import com.dranolia.mobile.cherryx.webcore.api.H5Context
import com.dranolia.mobile.cherryx.webcore.api.X5WebService

class H5Environment {

    val TAG: String = "H5Environment"

    companion object {

        private var context: Context? = null

        fun getSessionId(h5Context: H5Context, bundle: Bundle): String {
            return H5Wrapper.getSessionId(h5Context, bundle)
        }

        fun startActivity(h5Context: H5Context, intent: Intent) {
            H5Wrapper.startActivity(h5Context, intent)
        }

        fun getClass(bundleName: String, className: String): Class<*>? {
            return H5Wrapper.getClass(bundleName, className)
        }

        fun getContext(): Context {
            if (null == context) {
                context = H5Utils.getContext()
            }
            return context as Context
        }

        fun setContext(ctx: Context) {
            // Only the first context is kept, and storing its application context keeps the static
            // field from holding an Activity.
            if (null == context) {
                context = ctx.applicationContext
            }
        }

        /**
         * Reads the cache without filling it, so this returns null until setContext or getContext
         * has run.
         */
        fun getResources(): Resources? {
            return context?.resources
        }

        fun getX5Service(): X5WebService? {
            return H5Wrapper.getX5Service()
        }

        /**
         * Configuration lookup is not supported; always returns an empty string.
         */
        fun getConfig(configName: String): String = ""
    }
}
