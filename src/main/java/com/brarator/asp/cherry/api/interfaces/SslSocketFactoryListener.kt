/*
 * Supplies what an OkHttp client needs for custom TLS: a socket factory, a matching X509 trust
 * manager, a hostname verifier and the allowed connection specs.
 */
package com.brarator.asp.cherry.api.interfaces

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec

interface SslSocketFactoryListener {
    fun getSslSocketFactory(): SSLSocketFactory
    fun getX509TrustManager(): X509TrustManager
    fun getHostnameVerifier(): HostnameVerifier
    fun getConnectionSpecs(): List<ConnectionSpec>
}
