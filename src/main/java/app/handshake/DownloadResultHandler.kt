/*
 * Maps a download result onto PatchDownloadListener: the strings "0" and "1", which PatchHashCheck
 * also emits, mean no update and failure; any other value is taken as the patch file path.
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.PatchDownloadListener
import java.io.File

class DownloadResultHandler(val listener: PatchDownloadListener) : (String?) -> Unit {
    override fun invoke(filePath: String?) {
        val id = PatchBeanHolder.patchBean?.data?.id ?: ""
        val hash = PatchBeanHolder.patchBean?.data?.hash ?: ""
        when (filePath) {
            "0" -> {
                listener.noUpdate()
                return
            }

            "1" -> {
                listener.fail(id, hash, "")
                return
            }
        }
        listener.complete(File(filePath), id, hash)
    }
}
