/*
 * Declares a no-argument callback for reporting that work has completed.
 */
package app.progress

interface CompletionListener {
    fun onComplete()
}
