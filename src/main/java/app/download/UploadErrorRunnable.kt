/*
 * Runnable that hands an upload IOException's localized message to the owner's listener.
 */
package app.download

import java.io.IOException

class UploadErrorRunnable(private val owner: UploadBodyMapper, private val error: IOException) :
    Runnable {
    override fun run() {
        owner.listener.onUploadError(error.localizedMessage)
    }
}
