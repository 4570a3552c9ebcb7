package com.dranolia.mobile.cherryx.webcore.util

import android.content.Context

/**
 * The sub-app a page is started for.
 */
class H5Application {
    var appId: String? = null
    var context: Context? = null
}
