/*
 * Immutable value holding an object name and text content, compared by value.
 */
package com.brarator.asp.cherry.flag.bean

data class AgreementEntity(val objName:String,
                                val content:String)
