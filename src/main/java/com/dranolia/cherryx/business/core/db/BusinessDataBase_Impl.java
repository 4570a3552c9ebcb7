/*
 * Implements the Room database that holds one table, businessMediaData, at schema version 2.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates that
 * table. createInvalidationTracker tells Room which table to watch for changes, clearAllTables
 * empties it, and businessDataDao lazily builds the single DAO that writes rows.
 */
package com.dranolia.cherryx.business.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * description: 业务数据存储
 */
public final class BusinessDataBase_Impl extends BusinessDataBase {
  /**
   * Volatile so that the double-checked creation in businessDataDao publishes a fully built DAO to
   * other threads.
   */
  private volatile BusinessDataDao _businessDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is passed to the delegate; RoomOpenHelper compares it and the stored identity hash
    // with the file on disk to decide whether to create, migrate or only open the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Schema version 2. The first hash after the delegate must match the one written to
        // room_master_table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `businessMediaData` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaKey` TEXT, `userId` TEXT, `mediaData` BLOB, `extOne` TEXT, `extTwo` TEXT, `extThree` TEXT)");
        // Together with INSERT OR REPLACE in the DAO, this unique index means that a second row
        // with the same mediaKey and userId replaces the first. SQLite treats NULLs as distinct
        // here, so rows with a null mediaKey or userId never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_businessMediaData_mediaKey_userId` ON `businessMediaData` (`mediaKey`, `userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps a single row in room_master_table.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'afdfd906bf6cd30448429363d4e9ea59')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `businessMediaData`");
        // Callbacks registered on the database builder are told after the table is dropped, so
        // they can react to the lost data.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts, and the registered onOpen
        // callbacks run only after both.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: only _id is NOT NULL, and it is primary key position 1; the other six
        // are nullable and have no default.
        final HashMap<String, TableInfo.Column> _columnsBusinessMediaData = new HashMap<String, TableInfo.Column>(7);
        _columnsBusinessMediaData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessMediaData.put("mediaKey", new TableInfo.Column("mediaKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessMediaData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessMediaData.put("mediaData", new TableInfo.Column("mediaData", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessMediaData.put("extOne", new TableInfo.Column("extOne", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessMediaData.put("extTwo", new TableInfo.Column("extTwo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessMediaData.put("extThree", new TableInfo.Column("extThree", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessMediaData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessMediaData = new HashSet<TableInfo.Index>(1);
        _indicesBusinessMediaData.add(new TableInfo.Index("index_businessMediaData_mediaKey_userId", true, Arrays.asList("mediaKey", "userId")));
        final TableInfo _infoBusinessMediaData = new TableInfo("businessMediaData", _columnsBusinessMediaData, _foreignKeysBusinessMediaData, _indicesBusinessMediaData);
        final TableInfo _existingBusinessMediaData = TableInfo.read(_db, "businessMediaData");
        // Any difference from the live table in columns, index or foreign keys makes validation
        // fail, and Room then refuses to open the database with a message listing the expected and
        // found schemas.
        if (! _infoBusinessMediaData.equals(_existingBusinessMediaData)) {
          return new RoomOpenHelper.ValidationResult(false, "businessMediaData(com.dranolia.cherryx.business.core.db.BusinessMediaDataBean).\n"
                  + " Expected:\n" + _infoBusinessMediaData + "\n"
                  + " Found:\n" + _existingBusinessMediaData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "afdfd906bf6cd30448429363d4e9ea59", "261243dad2e4879c7b76eae585d14b35");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches only businessMediaData.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "businessMediaData");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread; the delete runs in a transaction, so it is all or
    // nothing.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `businessMediaData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the changes into the main file.
      // VACUUM shrinks the file, and because SQLite refuses it inside a transaction, it runs only
      // when no outer transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BusinessDataDao businessDataDao() {
    // The fast path reads the volatile field without locking; the synchronized recheck ensures
    // that only one DAO is created even when threads race.
    if (_businessDataDao != null) {
      return _businessDataDao;
    } else {
      synchronized(this) {
        if(_businessDataDao == null) {
          _businessDataDao = new BusinessDataDao_Impl(this);
        }
        return _businessDataDao;
      }
    }
  }
}
