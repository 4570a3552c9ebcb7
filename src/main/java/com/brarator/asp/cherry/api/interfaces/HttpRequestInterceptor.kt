/*
 * Receives a request description and returns the one to use, which can be the same object or a
 * replacement.
 */
package com.brarator.asp.cherry.api.interfaces

import com.brarator.asp.cherry.api.bean.HttpRequestInterceptorBean

interface HttpRequestInterceptor {
    fun interceptHttpRequest(request: HttpRequestInterceptorBean): HttpRequestInterceptorBean
}
