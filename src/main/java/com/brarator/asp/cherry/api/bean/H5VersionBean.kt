/*
 * Gson-mapped version record for one H5 sub-app. It compares the manifest, local cache, local zip
 * and downloaded zip versions, and carries force-update and online-load flags.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

/**
 * All properties are var, so callers can change them after parsing. Gson can still leave a
 * non-null property null when its key is missing.
 */
data class H5VersionBean(
    @SerializedName("subAppInfoId")
    var subAppInfoId: String,
    @SerializedName("manifestH5Version")
    var manifestH5Version: String,
    @SerializedName("isForceUpdate")
    var isForceUpdate: Boolean,
    @SerializedName("isAllowOnlineLoad")
    var isAllowOnlineLoad: Boolean,
    @SerializedName("onlineUrl")
    var onlineUrl: String,
    @SerializedName("appId")
    var appId: String,
    @SerializedName("localH5CacheVersion")
    var localH5CacheVersion: String?,
    @SerializedName("localH5ZipVersion")
    var localH5ZipVersion: String?,
    @SerializedName("isFileModify")
    var isFileModify: Boolean,
    @SerializedName("downloadH5ZipVersion")
    var downloadH5ZipVersion: String,
    @SerializedName("errorInfo")
    var errorInfo: String?
)
