/*
 * Turns a download error into a PatchDownloadListener failure, using the patch id and hash held in
 * PatchBeanHolder, or empty strings when either is missing.
 */
package app.handshake

import com.brarator.asp.cherry.api.interfaces.PatchDownloadListener

class DownloadErrorHandler2(val listener: PatchDownloadListener) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        val patchBean = PatchBeanHolder.patchBean
        val hash = PatchBeanHolder.patchBean?.data?.hash
        listener.fail(
            patchBean?.data?.id ?: "",
            hash ?: "",
            "${throwable.localizedMessage}"
        )
    }
}
