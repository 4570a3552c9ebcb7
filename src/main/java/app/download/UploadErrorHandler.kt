/*
 * Forwards a failure's localized message to the listener's onUploadError callback.
 */
package app.download

import com.brarator.asp.cherry.api.interfaces.UploadListener

internal class UploadErrorHandler(private val listener: UploadListener) : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    listener.onUploadError(error.localizedMessage)
  }
}
