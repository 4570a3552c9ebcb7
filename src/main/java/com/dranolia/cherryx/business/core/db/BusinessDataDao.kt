/*
 * Room DAO whose inserts abort on a conflict, such as a repeated _id, and return the new row ids.
 */
package com.dranolia.cherryx.business.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface BusinessDataDao {

	/**
	 * 插入
	 */
	@Insert(onConflict = OnConflictStrategy.ABORT)
	fun insert(favoritesBeans: List<BusinessMediaDataBean>): List<Long>

	/**
	 * 插入
	 */
	@Insert(onConflict = OnConflictStrategy.ABORT)
	fun insert(vararg favorite: BusinessMediaDataBean): List<Long>
}
