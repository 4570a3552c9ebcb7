/*
 * Blocking mapping step that posts the app info id to the manifest endpoint with SM4 encryption
 * and returns the raw manifest JSON.
 */
package app.handshake

import app.config.Logger
import app.download.HttpUploader
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import io.reactivex.functions.Function

class ManifestUrlFetcher(private val appInfoId: String) : Function<String, String> {

    /**
     * The incoming string is not used; a blank hash is always sent along with appInfoId.
     */
    override fun apply(h5VersionBean: String): String {
        val crParameter = CRParameter.Builder().add("hash", "")
        crParameter.add("appInfoId", appInfoId)
        val strManifestJson: String =
            HttpUploader.syncPost(
                "app/api/h5resource/getManifestUrl",
                crParameter.build(), EncryptType.SM4
            )
        val printer = Logger.printer
        printer.d("H5Check", "获取服务器H5小程序清单文件json-->>")
        // The response is logged as JSON before being passed on unchanged.
        printer.json(strManifestJson)
        return strManifestJson
    }
}
