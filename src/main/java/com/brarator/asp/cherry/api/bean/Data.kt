package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

/**
 *@描述:解析握手报文
 */
data class Data(
        @SerializedName("requiredKey") val requiredKey: String,                             // the required key
        @SerializedName("commonKey") val commonKey: String,                                         // the common key
        @SerializedName("generalKey") val generalKey:String,                                        // the general key
        @SerializedName("serverTime") val serverTime: String,                            // the server time
        @SerializedName("sosAppVersion") val sosAppVersion:String,                              // the app version
        @SerializedName("serviceId") val serviceId: String,                                     // the serviceID of server
        @SerializedName("secretKey") val secretKey: String,                              // the secret key
        @SerializedName("certId")  val certId: String?,
        @SerializedName("defaultGeneralKey") val defaultGeneralKey: String?,
        @SerializedName("subitemCode") val subItemCode: String,
        @SerializedName("subitemKeyArray") val subitemKeyArray: List<SubItemKeyBean>?      // the subItemCode key array
)
