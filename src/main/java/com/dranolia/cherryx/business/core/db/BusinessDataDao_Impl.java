/*
 * Writes BusinessMediaDataBean rows into businessMediaData through one reusable INSERT OR REPLACE
 * statement. It offers array and list overloads; each runs inside a single transaction and returns
 * the new row ids in input order.
 */
package com.dranolia.cherryx.business.core.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * description: 业务数据存储
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessDataDao_Impl implements BusinessDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BusinessMediaDataBean> __insertionAdapterOfBusinessMediaDataBean;

  public BusinessDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusinessMediaDataBean = new EntityInsertionAdapter<BusinessMediaDataBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so SQLite assigns the next autoincrement id. A
        // bean with _id 5 instead replaces row 5, and a clash on mediaKey plus userId also
        // replaces the old row.
        return "INSERT OR REPLACE INTO `businessMediaData` (`_id`,`mediaKey`,`userId`,`mediaData`,`extOne`,`extTwo`,`extThree`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessMediaDataBean value) {
        // Placeholders are numbered from 1 in column order; each nullable field binds NULL when it
        // is absent.
        stmt.bindLong(1, value.get_id());
        if (value.getMediaKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaKey());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getMediaData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getMediaData());
        }
        if (value.getExtOne() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtOne());
        }
        if (value.getExtTwo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtTwo());
        }
        if (value.getExtThree() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtThree());
        }
      }
    };
  }

  @Override
  public List<Long> insert(final BusinessMediaDataBean... favorite) {
    __db.assertNotSuspendingTransaction();
    // If any bean fails, setTransactionSuccessful is skipped and endTransaction rolls back every
    // insert of the call.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfBusinessMediaDataBean.insertAndReturnIdsList(favorite);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long>  insert(final List<BusinessMediaDataBean> favoritesBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Works like the varargs form: all or nothing, with ids returned in list order.
      List<Long> _result = __insertionAdapterOfBusinessMediaDataBean.insertAndReturnIdsList(favoritesBeans);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
