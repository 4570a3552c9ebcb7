/*
 * Holds the fixed action URIs for the capsule area's close and more buttons.
 */
package com.dranolia.mobile.cherryx.webcore.view.popwind

object ClickActionConstant {

    val capsuleAreaCloseAction = "cherry://nativepreset/capsule/close"
    val capsuleAreaMoreAction = "cherry://nativepreset/capsule/more"
}
