/*
 * Holds one user's profile as parsed from JSON by Gson. Each @SerializedName key matches its own
 * property name, so renaming a Kotlin property does not change the JSON key it reads.
 */
package com.brarator.asp.cherry.flag.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String in Kotlin, but Gson fills them by reflection, so a key missing
 * from the JSON can still leave a property null at run time.
 */
data class UserInfo(
        @SerializedName("orgName")
        val orgName: String,
        @SerializedName("avatarUrl")
        val avatarUrl: String,
        @SerializedName("sex")
        val sex: String,
        @SerializedName("ichatNo")
        val ichatNo: String,
        @SerializedName("cname")
        val cname: String,
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("idc")
        val idc: String,
        @SerializedName("empno")
        val empno: String,
        @SerializedName("orgId")
        val orgId: String,
        @SerializedName("orgCode")
        val orgCode: String,
        @SerializedName("workType")
        val workType: String,
        @SerializedName("loginName")
        val loginName: String,
        @SerializedName("clientNo")
        val clientNo: String,
        @SerializedName("acct")
        val acct: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("extraAttribute")
        val extraAttribute: ExtraAttributeBean)
