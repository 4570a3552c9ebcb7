package app.download

import com.brarator.asp.cherry.api.interfaces.UploadListener
import app.core.MainThreadPoster
import io.reactivex.functions.Consumer

/**
 * Error consumer of an upload chain: posts the error's message to [listener] on the main thread.
 */
class UploadListenerAdapter(val listener: UploadListener) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        MainThreadPoster.post(UploadErrorNotifier(this, error))
    }
}
