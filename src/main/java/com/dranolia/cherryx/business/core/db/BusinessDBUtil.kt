/*
 * Lazily opens one encrypted Room database of media blobs and reads rows back by key. Each public
 * call reaches the database through getBusinessDataBase, whose synchronized initialization runs on
 * first use, so no separate setup call is needed. The single-key reader delegates to the list
 * reader, which builds an IN query.
 */
package com.dranolia.cherryx.business.core.db

import android.content.Context
import android.database.Cursor
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.tencent.wcdb.database.SQLiteCipherSpec
import com.tencent.wcdb.database.SQLiteDirectCursor
import com.tencent.wcdb.room.db.WCDBDatabase
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory

object BusinessDBUtil {

	private var businessDataBase: BusinessDataBase? = null

	private fun initDatabase(context: Context) {
		// Locking on the class makes concurrent first calls build only one database instance.
		synchronized(BusinessDBUtil::class.java) {
			if (businessDataBase == null) {
				// The passphrase bytes come from CRDbUtil, with 4096-byte pages, 64000
				// key-derivation iterations and WAL journaling.
				val configuration = WCDBOpenHelperFactory()
						.passphrase(CRDbUtil.dBCachePassword.toByteArray())
						.cipherSpec(SQLiteCipherSpec().setPageSize(4096).setKDFIteration(64000))
						.writeAheadLoggingEnabled(true) //使用wal日志模式
						.asyncCheckpointEnabled(true) //启用异步WAL，防止阻塞性尖锐日志

				// Requesting a database path named ".." and deleting ".." leaves the app's
				// database directory.
				val rootPath = context.getDatabasePath("..").absolutePath.replace("..", "")

				// A schema version change drops and recreates tables instead of migrating,
				// discarding stored media.
				businessDataBase = Room
						.databaseBuilder(context.applicationContext, BusinessDataBase::class.java, rootPath + "/businessMediaData.db")
						.allowMainThreadQueries()
						.fallbackToDestructiveMigration()
						.openHelperFactory(configuration)
						.addCallback(object : RoomDatabase.Callback() {
							override fun onCreate(db: SupportSQLiteDatabase) {
								super.onCreate(db)
							}

							override fun onOpen(db: SupportSQLiteDatabase) {
								super.onOpen(db)
							}
						}).build() as BusinessDataBase
			}
		}
	}

	/**
	 * 获取媒体数据，长文本
	 *
	 * @param context 上下文
	 * @param fileName 使用界面定义的固定key
	 */
	fun getMediaData(context: Context, fileName: String): ByteArray? {

		// An empty key returns an empty array without opening the database.
		if (fileName.isEmpty()) {
			return "".toByteArray()
		}
		val keys = ArrayList<String>()
		keys.add(fileName)
		val mediaData = getMediaData(context, keys)
		// When no row matches, callers get an empty array rather than null.
		if (mediaData.isNullOrEmpty()) {
			return "".toByteArray()
		}
		return mediaData[fileName]
	}

	/**
	 * 获取媒体数据，长文本
	 *
	 * @param context 上下文
	 * @param fileNames 使用界面定义的固定key
	 */
	fun getMediaData(context: Context, fileNames: List<String>): HashMap<String, ByteArray> {

		if (fileNames.isEmpty()) {
			return hashMapOf()
		}
		val encryptDatas: HashMap<String, ByteArray> = HashMap()
		var cursor: Cursor? = null
		val sqlCond = StringBuilder()

		// 每个key对应一个绑定参数
		val len = fileNames.size
		// Emits one placeholder per key, joined by commas; for example, three keys give "?,?,?",
		// which bindArgs fills in order.
		for (i in 0 until len){
			sqlCond.append("?")
			if (i != fileNames.size-1){
				sqlCond.append(",")
			}
		}
		//查询语句
		val sql = "SELECT mediaKey, mediaData FROM businessMediaData WHERE mediaKey IN ($sqlCond)"
		val bindArgs = fileNames.toTypedArray()

		val mDB: SupportSQLiteDatabase? = getBusinessDataBase(context)?.openHelper?.readableDatabase

		// A WCDB-backed helper database is unwrapped to its inner database so the query can use
		// the direct cursor factory.
		if (mDB != null && mDB is WCDBDatabase) {
			val wcdbDatabase = mDB as WCDBDatabase
			val innerDatabase = wcdbDatabase.innerDatabase
			val directCursor = innerDatabase.rawQueryWithFactory(SQLiteDirectCursor.FACTORY, sql, bindArgs, null)
			try {
				directCursor.moveToPrevious()
				while (directCursor.moveToNext()) {
					// Column 0 is mediaKey and column 1 is mediaData; rows sharing a key overwrite
					// each other in the map.
					encryptDatas[directCursor.getString(0)] = directCursor.getBlob(1)
				}
			} finally {
				directCursor.close()
			}
		} else {
			if (mDB != null) {
				cursor = mDB.query(sql, bindArgs)
			}
			if (cursor != null) {
				try {
					cursor!!.moveToPrevious()
					while (cursor!!.moveToNext()) {
						encryptDatas[cursor.getString(0)] = cursor.getBlob(1)
					}
				} finally {
					cursor!!.close()
				}
			}
		}

		return encryptDatas
	}

	/**
	 * 获取数据库实例
	 */
	private fun getBusinessDataBase(context: Context): BusinessDataBase? {
		initDatabase(context)
		return businessDataBase
	}

	/** 获取表DAO实例*/
	fun getBusinessDataDao(context: Context): BusinessDataDao? {
		return getBusinessDataBase(context)?.businessDataDao()
	}
}
