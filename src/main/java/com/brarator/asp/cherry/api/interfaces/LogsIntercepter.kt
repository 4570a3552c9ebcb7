/*
 * Observes network requests at start, success and failure, each with URL and params; both outcomes
 * also receive the response.
 */
package com.brarator.asp.cherry.api.interfaces

interface LogsIntercepter {
    fun onReqNetStart(url: String, params: String)
    fun onReqNetSucess(url: String, params: String, response: String)
    fun onReqNetFail(url: String, params: String, response: String)
}
