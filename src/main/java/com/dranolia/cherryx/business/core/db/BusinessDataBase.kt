/*
 * Room database over the businessMediaData entity at schema version 2, which registers Converters
 * for column type conversion.
 */
package com.dranolia.cherryx.business.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * 主应用媒体文件数据库
 */
@Database(entities = [BusinessMediaDataBean::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class BusinessDataBase : RoomDatabase() {
	abstract fun businessDataDao(): BusinessDataDao
}
