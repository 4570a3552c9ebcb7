/*
 * Single callback invoked when a page has finished; CheckH5Listener.loadOnlineH5 takes one as its
 * page listener.
 */
package com.brarator.asp.cherry.api.interfaces

interface ViewFinishListener {
    fun onPageFinish()
}
