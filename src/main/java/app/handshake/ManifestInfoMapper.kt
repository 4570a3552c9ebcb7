/*
 * Maps any upstream string to H5ResourceManager.fetchManifest's observable, built from the
 * trigger's bean, local version and checker listener; an unset localVersionRef.element throws
 * NullPointerException.
 */
package app.handshake

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class ManifestInfoMapper(private val fileInfo: DownloadTrigger) : Function<String, Observable<String>> {
    override fun apply(t: String): Observable<String> {
        return H5ResourceManager.fetchManifest(
            fileInfo.bean.subAppInfoId,
            fileInfo.bean.manifestH5Version,
            fileInfo.localVersionRef.element!!,
            fileInfo.checker.listener
        )
    }
}
