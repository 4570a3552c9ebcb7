/*
 * Holds one reassignable name string, copyable and comparable as a data class.
 */
package com.brarator.asp.cherry.flag.bean

data class FootEntity(
    var name:String
)
