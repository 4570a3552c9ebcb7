/*
 * Adapts ProgressRequestBody upload callbacks to an optional UploadListener. Written byte counts
 * go to onUploadProgress, and the error and finish events do nothing.
 */
package app.download

import com.brarator.asp.cherry.api.interfaces.UploadListener
import com.brarator.asp.cherry.http.bean.ProgressRequestBody

class UploadProgressAdapter(private val callback: UploadListener?) :
        ProgressRequestBody.UploadCallbacks {
    override fun onProgressUpdate(bytesWritten: Long) {
        callback?.onUploadProgress(bytesWritten)
    }

    override fun onError() {
    }

    override fun onFinish() {
    }
}
