package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

/**
 **************************************************************************************************
 * 子产品项包信息
 **************************************************************************************************
 */
data class SubItemKeyBean (
        @SerializedName("appId")
        val appId : String,
        @SerializedName("requiredKey")
        val requiredKey : String,
        @SerializedName("commonKey")
        val commonKey : String,
        @SerializedName("generalKey")
        val generalKey : String,
        @SerializedName("encryptionType")
        val encryptionType : String
)
