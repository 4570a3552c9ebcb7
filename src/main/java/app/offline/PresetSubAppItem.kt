package app.offline

import com.google.gson.annotations.SerializedName

/**
 * One entry of the preset sub-app manifest (mircoappmanifest.json): the sub-app id and the
 * version of its bundled zip. Gson fills the fields, so either may be null.
 */
class PresetSubAppItem(
    @SerializedName("subAppInfoId")
    private val subAppInfoId: String?,
    @SerializedName("version")
    private val version: String?
) {
    fun subAppInfoId(): String? = subAppInfoId

    fun version(): String? = version
}
