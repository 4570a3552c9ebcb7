/*
 * Row of the businessMediaData table; leaving _id at 0 lets Room assign it, and mediaKey is not
 * unique, so keys may repeat.
 */
package com.dranolia.cherryx.business.core.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "businessMediaData")
class BusinessMediaDataBean() {
	// 数据库_id自增
	@PrimaryKey(autoGenerate = true)
	var _id: Int = 0

	// key
	var mediaKey: String? = null

	// 用户id
	var userId: String? = null

	// 媒体数据
	var mediaData: ByteArray? = null

	// 扩展字段1
	var extOne: String? = null

	// 扩展字段2
	var extTwo: String? = null

	// 扩展字段3
	var extThree: String? = null

}
