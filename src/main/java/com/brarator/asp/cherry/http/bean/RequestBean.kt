package com.brarator.asp.cherry.http.bean

/**
 * Request configuration
 */
data class RequestBean(
    // Request parameter encryption strategy
    var encryptType: Int = 0,

    // Business parameter
    var business: String = "",

    // Read timeout
    var readTimeOut: Int = 60,

    // Connection timeout
    var connectTimeout: Int = 60,

    // Write timeout
    var writeTimeout: Int = 70
)
