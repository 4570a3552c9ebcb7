/*
 * Abstract callback base whose two overloads have empty default bodies, so a subclass overrides
 * only the one it needs.
 */
package com.brarator.asp.cherry.api.interfaces

/**
 * api wrapper拦截器
 */
abstract class BaffleInterceptor {
    open fun callback(response: String) {}

    open fun callback(url: String, response: String) {}
}
