/*
 * Patch download outcome: a downloaded file with its path id and hash, a failure message, or no
 * update.
 */
package com.brarator.asp.cherry.api.interfaces

import java.io.File

interface PatchDownloadListener {
    fun complete(file: File, pathId: String, hash: String)
    fun fail(pathId: String, hash: String, msg: String)
    fun noUpdate()
}
