/*
 * Serializable Gson model pairing a resource id and hash with its list of sub-app resources.
 */
package com.dranolia.cherryx.business.core.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CommonResource(
    @SerializedName("resourceId")
    var resourceId: String?,
    @SerializedName("resourceHash")
    var resourceHash: String?,
    @SerializedName("subAppResource")
    var subAppResource: List<SubAppResource>?
) : Serializable
