/*
 * The two login states reported to ILoginStatusListener: success or invalid.
 */
package com.brarator.asp.cherry.api.outer

enum class LOGIN {
    SUCCESS,
    INVALID
}
