/*
 * Maps any upstream value to the manifest fetch for mapper.bean, passing mapper.resultRef.element
 * as the local version and mapper.host.listener as the listener; the input must be a String or the
 * cast throws.
 */
package app.handshake

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class H5ZipDownloadFunction(val mapper: H5PageLoadedMapper) : Function<Any, Observable<String>> {
    override fun apply(any: Any): Observable<String> {
        val localH5ZipVersion = any as String
        return H5ResourceManager.fetchManifest(
                mapper.bean.subAppInfoId,
                mapper.bean.manifestH5Version,
                mapper.resultRef.element as String,
                mapper.host.listener
        )
    }
}
