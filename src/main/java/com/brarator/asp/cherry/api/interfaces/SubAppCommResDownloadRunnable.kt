/*
 * Runnable base that adds a public mutable downloading flag, which stays false until something
 * sets it.
 */
package com.brarator.asp.cherry.api.interfaces

abstract class SubAppCommResDownloadRunnable : Runnable {
    var downloading: Boolean = false                    //下载状态
}
