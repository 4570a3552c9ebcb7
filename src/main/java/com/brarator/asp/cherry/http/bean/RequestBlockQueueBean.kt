/*
 * Holds one request's type, URL, params, headers and RequestBean options.
 */
package com.brarator.asp.cherry.http.bean

data class RequestBlockQueueBean(
    var type: Int = 0,
    var encryptType: RequestBean?,
    var url: String?,
    var params: Map<String, String> = emptyMap(),
    var header: Map<String, String> = emptyMap()
)
