package com.dranolia.cherryx.business.core.bean

/**
 * One service to register: the name it is looked up by and the provider (an instance or a class
 * name).
 */
data class ServiceBean(
    var serviceName: String?,
    var serviceData: Any?
)
