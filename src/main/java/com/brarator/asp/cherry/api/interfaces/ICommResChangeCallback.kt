/*
 * Notifies that common resources were updated, or that they were tampered with, giving an integer
 * type and a sub-app id.
 */
package com.brarator.asp.cherry.api.interfaces

interface ICommResChangeCallback {
    fun commResUpdate()

    fun commResTampered(type: Int, subAppId: String)
}
