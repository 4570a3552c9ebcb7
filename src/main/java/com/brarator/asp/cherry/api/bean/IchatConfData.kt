/*
 * Holds the XMPP host, domain and port, which stay empty and zero until set.
 */
package com.brarator.asp.cherry.api.bean

open class IchatConfData {
    var xmppPort: Int = 0
    var xmppHost: String = ""
    var xmppDomin: String = ""

    /**
     * Ordinary member function that overwrites all three fields on an existing instance.
     */
    fun IchatConfData (xmppHost: String, xmppDomin: String, xmppPort: Int){
        this.xmppHost = xmppHost
        this.xmppDomin = xmppDomin
        this.xmppPort = xmppPort
    }
}
