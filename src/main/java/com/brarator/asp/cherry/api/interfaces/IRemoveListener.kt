/*
 * Reports whether a removal succeeded; the error text is nullable, so callers must handle null.
 */
package com.brarator.asp.cherry.api.interfaces

interface IRemoveListener {
    fun complete(success: Boolean, error: String?)
}
