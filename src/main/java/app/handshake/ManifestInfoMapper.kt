package app.handshake

import io.reactivex.functions.Function

internal class ManifestInfoMapper(private val fileInfo: DownloadTrigger) : Function<String, Any> {
    override fun apply(t: String): Any {
        return H5ResourceManager.fetchManifest(
            fileInfo.bean.subAppInfoId,
            fileInfo.bean.manifestH5Version,
            fileInfo.localVersionRef.element,
            fileInfo.checker.listener
        )
    }
}
