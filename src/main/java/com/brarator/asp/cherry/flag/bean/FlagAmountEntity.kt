/*
 * Data value pairing a name and url with a mutable focus flag.
 */
package com.brarator.asp.cherry.flag.bean

data class FlagAmountEntity(var name: String, var url: String, var isFocus: Boolean)
