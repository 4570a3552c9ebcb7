/*
 * Three display modes, with NONE as the first value.
 */
package com.brarator.asp.cherry.flag.ui.activity

enum class RVShowMode {
    NONE, NEWS, VIDEO
}
