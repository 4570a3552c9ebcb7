/*
 * Carries request body text plus extra string parameters, empty by default.
 */
package com.brarator.asp.cherry.http.bean

data class RequestDataBean(
    var requestData: String = "",

    var extParams: MutableMap<String, String> = mutableMapOf()
)
