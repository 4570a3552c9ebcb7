/*
 * Callback taking bytes written, bytes skipped before the chunk, content length and done.
 */
package app.progress

interface ProgressListener {
    fun onProgress(bytesWritten: Long, skipBytes: Long, contentLength: Long, done: Boolean)
}
