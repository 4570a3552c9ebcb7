package com.dranolia.mobile.cherryx.webcore.util

import java.util.concurrent.ConcurrentHashMap

/**
 * The local paths of a sub-app's package, by resource path.
 */
class H5PathPackage : ConcurrentHashMap<String, String>()
