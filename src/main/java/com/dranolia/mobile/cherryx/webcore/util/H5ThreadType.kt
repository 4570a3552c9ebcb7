package com.dranolia.mobile.cherryx.webcore.util

/**
 * The container's thread pools, by the work they run.
 */
class H5ThreadType {
    companion object {
        val URGENT_DISPLAY = "URGENT_DISPLAY"
        val URGENT = "URGENT"
        val IO = "IO"
    }
}
