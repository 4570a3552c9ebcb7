/*
 * Maps a string emission to TypedData tagged DOWNLOAD_ZIP, adding the parent request's extraTag
 * under "hash" to the JSON it carries.
 */
package app.handshake

import io.reactivex.functions.Function
import org.json.JSONObject

class AddHashFunction(private val parent: RemoteManifestFunction) : Function<Any, TypedData> {
    override fun apply(o: Any): TypedData {
        val str = o as String
        val result = try {
            val json = JSONObject(str)
            json.put("hash", parent.request.extraTag)
            json.toString()
        } catch (e: Exception) {
            val json = JSONObject()
            json.put("hash", parent.request.extraTag)
            json.toString()
        }
        return TypedData(H5ZipSource.DOWNLOAD_ZIP, result)
    }
}
