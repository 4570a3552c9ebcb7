package com.dranolia.mobile.cherryx.webcore.util

/**
 * Paths of the app the container runs in.
 */
class WebCoreUtil {
    companion object {
        fun getApplicationDir(): String {
            return H5Environment.getContext().applicationInfo.dataDir
        }
    }
}
