/*
 * Describes an HTTP request; the defaults are a GET with null URL, params and content type.
 */
package com.brarator.asp.cherry.api.bean

data class HttpRequestInterceptorBean (
    var url: String? = null,
    var requestType: String = "GET",
    var params: String? = null,
    var contentType: String? = null)
