/*
 * Room type converters between epoch milliseconds and "yyyy-MM-dd HH:mm:ss" text in the default
 * time zone; null maps to an empty string and blank text maps to 0.
 */
package com.dranolia.cherryx.business.core.db

import androidx.room.TypeConverter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class Converters {
	@TypeConverter
	fun fromTimestamp(value: Long?): String {
		return if (value == null) {
			""
		} else {
			try {
				SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(value))
			} catch (e: Exception) {
				SimpleDateFormat("yyyy年MM月dd HH:mm:ss").format(Date(value))
			}
		}
	}

	@TypeConverter
	@Throws(ParseException::class)
	fun dateToTimestamp(date: String?): Long {
		return if (date.isNullOrBlank()) {
			0
		} else {
			// Text that does not match the first pattern is retried with the second; if both fail,
			// parse throws ParseException.
			try {
				SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)!!.time
			} catch (e: Exception) {
				SimpleDateFormat("yyyy年MM月dd HH:mm:ss").parse(date)!!.time
			}
		}
	}
}
