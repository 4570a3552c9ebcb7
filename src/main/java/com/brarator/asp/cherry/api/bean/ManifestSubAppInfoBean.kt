/*
 * Gson model for one sub-app entry in a manifest. Each key in the JSON maps to the property of the
 * same name. Every property is a nullable String, flags included, except the domain whitelist,
 * which is a nullable list.
 */
package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

/**
 * Flags such as isRequired or isOnline are kept as raw text, so callers compare strings rather
 * than booleans. An absent key leaves the property null.
 */
data class ManifestSubAppInfoBean(
    @SerializedName("subAppInfoId")
    var subAppInfoId: String?,
    @SerializedName("h5resource")
    var h5resource: String?,
    @SerializedName("h5version")
    var h5version: String?,
    @SerializedName("homepage")
    var homepage: String?,
    @SerializedName("isRequired")
    var isRequired: String?,
    @SerializedName("pageCashSwitch")
    var pageCashSwitch: String?,
    @SerializedName("dataCashSwitch")
    var dataCashSwitch: String?,
    @SerializedName("systemType")
    var systemType: String?,
    @SerializedName("nativeNavigation")
    var nativeNavigation: String?,
    @SerializedName("isOnline")
    var isOnline: String?,
    @SerializedName("virtualDomain")
    var virtualDomain: String?,
    @SerializedName("privilegeSwitch")
    var privilegeSwitch: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("subappDomainWhitelist")
    var subappDomainWhitelist: MutableList<SubappDomainWhite>?
)
