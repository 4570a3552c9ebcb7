package com.dranolia.mobile.cherryx.webcore.service

/**
 * A service to register: its interface name (the key), the class to create and whether it is made
 * on first use.
 */
class ServiceDescription {
    var interfaceClass: String = ""
    var className: String = ""
    var isLazy: Boolean = false
}
