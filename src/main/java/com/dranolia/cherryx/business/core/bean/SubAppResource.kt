/*
 * Gson maps the four nullable, mutable string fields of a sub-app resource record from JSON keys
 * matching their names, and the class is Java-Serializable.
 */
package com.dranolia.cherryx.business.core.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SubAppResource(

    @SerializedName("subAppInfoId")
    var subAppInfoId : String ?,

    @SerializedName("subAppResourceId")
    var subAppResourceId : String ?,

    @SerializedName("subAppResourceHash")
    var subAppResourceHash : String ?,

    @SerializedName("subAppResourceVersion")
    var subAppResourceVersion : String ?

) : Serializable
