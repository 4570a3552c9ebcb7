/*
 * Gson-mapped page of results: records holds the items, and the other four integers carry totals
 * and paging counters.
 */
package com.brarator.asp.cherry.base.domain.request

import com.google.gson.annotations.SerializedName

data class ResponseArray<T>(
    @SerializedName("records") val records: List<T>,
    @SerializedName("total")    val total: Int,
    @SerializedName("size")     val size: Int,
    @SerializedName("current")  val current: Int,
    @SerializedName("pages")    val pages: Int
)
