/*
 * Runnable that passes the throwable's localized message to the adapter listener's onUploadError.
 */
package app.download

class UploadErrorNotifier(private val adapter: UploadListenerAdapter, private val ex: Throwable) : Runnable {
    override fun run() {
        adapter.listener.onUploadError(ex.localizedMessage)
    }
}
