/*
 * Gson model grouping a main manifest with its sub-item manifests.
 */
package com.dranolia.cherryx.business.core.bean

import com.google.gson.annotations.SerializedName

data class FusedManifestBean (
    @SerializedName("main")
    var main: ManifestBean,
    @SerializedName("subitems")
    var subitems: List<ManifestBean>
)
