/*
 * Internal bridge from ProgressRequestBody callbacks to a nullable UploadListener. Only
 * bytesWritten progress is forwarded; the error and finish signals are ignored.
 */
package app.download

import com.brarator.asp.cherry.api.interfaces.UploadListener
import com.brarator.asp.cherry.http.bean.ProgressRequestBody

internal class UploadProgressCallback(private val listener: UploadListener?) :
  ProgressRequestBody.UploadCallbacks {
  override fun onProgressUpdate(bytesWritten: Long) {
    listener?.onUploadProgress(bytesWritten)
  }

  override fun onError() {
  }

  override fun onFinish() {
  }
}
