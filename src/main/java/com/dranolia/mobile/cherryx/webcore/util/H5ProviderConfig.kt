package com.dranolia.mobile.cherryx.webcore.util

/**
 * Where a provider comes from: its interface, its class and the bundle holding it.
 */
data class H5ProviderConfig(var bundleName: String? = null, var className: String? = null, var interfaceName: String? = null)
