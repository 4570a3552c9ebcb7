/*
 * One past search query; data class equality compares only its text.
 */
package com.brarator.asp.cherry.flag.bean

data class SearchHistoryEntity(val searchContent: String)
