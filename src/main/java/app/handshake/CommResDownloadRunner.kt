/*
 * Runs the registry's download runnable for the key; null, blank or unregistered keys are silently
 * ignored.
 */
package app.handshake

class CommResDownloadRunner(private val key: String?) : Runnable {
    override fun run() {
        if (key == null || key.isBlank()) {
            return
        }

        val runnable = CommResRegistry.downloadRunnables[key]
        if (runnable != null) {
            runnable.run()
        }
    }
}
