/*
 * Logging facade with debug, info, verbose, warn and error levels, and with nullable tags on the
 * leveled methods. The error and warn overloads take a message, a Throwable, or both.
 */
package com.brarator.asp.cherry.api.interfaces

interface TraceLogger {

    fun debug(tag: String?, msg: String?)

    fun error(tag: String?, msg: String)

    fun error(tag: String?, t: Throwable?)

    fun error(tag: String?, msg: String, throwable: Throwable)

    fun info(tag: String?, msg: String?)

    fun verbose(tag: String?, msg: String?)

    fun warn(tag: String?, msg: String?)

    fun warn(tag: String?, e: Throwable?)

    fun warn(tag: String?, msg: String, throwable: Throwable)

    //Only Output to Console
    fun print(tag: String, msg: String)

    /**
     * Unlike the leveled methods, both print overloads require a non-null tag.
     */
    fun print(tag: String, throwable: Throwable)

}
