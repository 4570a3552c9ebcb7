/*
 * Immutable category record holding a parent id, subtitle, logo, background and cateType, all kept
 * as strings.
 */
package com.brarator.asp.cherry.flag.bean

data class RecommendPartyBuildEntity(
    val id: String,
    val name: String,
    val parentId: String,
    val subtitle: String,
    val logo: String,
    val background: String,
    val cateType: String,
    val createTime: String
)
