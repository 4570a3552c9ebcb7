/*
 * Callback that is told when the login status changes, along with the raw login response text.
 */
package com.brarator.asp.cherry.api.outer

interface ILoginStatusListener {

    fun onChange(loginStatus: LOGIN, loginResponse: String)

}
