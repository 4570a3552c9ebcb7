/*
 * Upload callbacks: bytes sent so far, a success data string, or an error status.
 */
package com.brarator.asp.cherry.api.interfaces

interface UploadListener {

    fun onUploadProgress(currentBytes:Long)

    fun onUploadSuccess(data: String)

    fun onUploadError(status: String)
}
