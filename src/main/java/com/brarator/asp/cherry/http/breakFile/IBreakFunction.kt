package com.brarator.asp.cherry.http.breakFile

/**
 * Declares no members, so implementing it adds no methods to a class.
 */
interface IBreakFunction
