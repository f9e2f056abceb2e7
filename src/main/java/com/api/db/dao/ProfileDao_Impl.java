/*
 * Persists and reads Profile rows through Room: an insertion adapter and an update adapter turn a
 * Profile into bound SQL parameters, a shared statement empties the table, and the query methods
 * map cursor rows back into Profile objects. Dates cross the boundary through the single
 * Converters instance. They are written as nullable long timestamps and read back as Date. Each
 * write opens and ends its own transaction on the same database. Each read closes its cursor and
 * releases its query in a finally block, so pooled resources are returned even when row mapping
 * throws.
 */
package com.api.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.api.db.converters.Converters;
import com.api.model.subscriber.Profile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract ProfileDao over the RoomDatabase handed to the constructor; every
 * adapter and shared statement is built once there and reused on each call.
 */
public final class ProfileDao_Impl extends ProfileDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Profile> insertionAdapterOfProfile;

  private final EntityDeletionOrUpdateAdapter<Profile> updateAdapterOfProfile;

  private final SharedSQLiteStatement preparedStmtOfClear;

  /**
   * Shared by both write adapters and both entity readers, so a date written by insert or
   * updateProfile is decoded on read by the same converter pair.
   */
  private final Converters converters = new Converters();

  public ProfileDao_Impl(RoomDatabase database) {
    this.database = database;
    // Binds parameters 1 to 10 in the column order of the INSERT. With INSERT OR REPLACE, a row
    // that conflicts on a unique or primary key is replaced instead of raising a constraint error.
    this.insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Profile` (`profileId`,`profileName`,`picture`,`kidsMode`,`gender`,`dob`,`age`,`created`,`profilePin`,`pgrating`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Profile value) {
        // Each nullable String column binds SQL NULL when its getter returns null, because
        // bindString does not accept a null value.
        if (value.getProfileId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getProfileId());
        }
        if (value.getProfileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProfileName());
        }
        if (value.getPicture() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPicture());
        }
        if (value.getKidsMode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getKidsMode());
        }
        if (value.getGender() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getGender());
        }
        final Long _tmp;
        // The converter may return null, and that becomes SQL NULL, so a missing date is stored as
        // NULL rather than as the timestamp 0.
        _tmp = converters.dateToTimestamp(value.getDob());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        // Age is a primitive int and is bound unconditionally, so this column is never written as
        // NULL.
        statement.bindLong(7, value.getAge());
        final Long _tmp_1;
        _tmp_1 = converters.dateToTimestamp(value.getCreated());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        if (value.getProfilePin() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getProfilePin());
        }
        if (value.getPgrating() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getPgrating());
        }
      }
    };
    // Binds the same ten SET values as the insert, plus an eleventh for the WHERE clause. The row
    // is found and rewritten using the profileId the Profile currently holds.
    this.updateAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `Profile` SET `profileId` = ?,`profileName` = ?,`picture` = ?,`kidsMode` = ?,`gender` = ?,`dob` = ?,`age` = ?,`created` = ?,`profilePin` = ?,`pgrating` = ? WHERE `profileId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Profile value) {
        if (value.getProfileId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getProfileId());
        }
        if (value.getProfileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProfileName());
        }
        if (value.getPicture() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPicture());
        }
        if (value.getKidsMode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getKidsMode());
        }
        if (value.getGender() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getGender());
        }
        final Long _tmp;
        _tmp = converters.dateToTimestamp(value.getDob());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        statement.bindLong(7, value.getAge());
        final Long _tmp_1;
        _tmp_1 = converters.dateToTimestamp(value.getCreated());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        if (value.getProfilePin() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getProfilePin());
        }
        if (value.getPgrating() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getPgrating());
        }
        // Parameter 11 repeats the id for the WHERE clause. A null id makes the comparison with
        // NULL false for every row, so nothing is updated.
        if (value.getProfileId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getProfileId());
        }
      }
    };
    // One compiled DELETE is shared across calls to clear. Each acquire must be paired with a
    // release so the statement can be handed out again.
    this.preparedStmtOfClear = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profile";
        return _query;
      }
    };
  }

  /**
   * The assert throws when called from inside a suspending transaction. If insert or binding
   * throws before setTransactionSuccessful, endTransaction in finally rolls the write back.
   */
  @Override
  public void insert(final Profile profile) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapterOfProfile.insert(profile);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateProfile(final Profile profile) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The row count from handle is not passed on, so the caller cannot tell whether any row
      // matched the id.
      updateAdapterOfProfile.handle(profile);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it stays held for the whole delete.
    final SupportSQLiteStatement _stmt = preparedStmtOfClear.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Binds the id (NULL when null), queries without a cancellation signal, and maps at most the
   * first row. An empty result gives null, and if several rows match, only the first one returned
   * is mapped.
   */
  @Override
  public Profile getProfileByProfileId(final String profileId) {
    final String _sql = "SELECT * FROM profile WHERE profileId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read, so the mapping does not
      // depend on the order SELECT * returns. A missing column throws.
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfKidsMode = CursorUtil.getColumnIndexOrThrow(_cursor, "kidsMode");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfProfilePin = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePin");
      final int _cursorIndexOfPgrating = CursorUtil.getColumnIndexOrThrow(_cursor, "pgrating");
      final Profile _result;
      if(_cursor.moveToFirst()) {
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        final String _tmpPicture;
        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        final String _tmpKidsMode;
        _tmpKidsMode = _cursor.getString(_cursorIndexOfKidsMode);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final Long _tmpDob;
        // The NULL check comes first because getLong on a NULL column yields 0. That 0 would reach
        // the converter as a real timestamp instead of null.
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmpDob = null;
        } else {
          _tmpDob = _cursor.getLong(_cursorIndexOfDob);
        }
        final Date _tmpDob_1;
        _tmpDob_1 = converters.fromTimestamp(_tmpDob);
        final int _tmpAge;
        // Age is read with getInt, so a NULL in this column comes back as 0.
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final Long _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmpCreated_1;
        _tmpCreated_1 = converters.fromTimestamp(_tmpCreated);
        final String _tmpProfilePin;
        _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
        final String _tmpPgrating;
        _tmpPgrating = _cursor.getString(_cursorIndexOfPgrating);
        _result = new Profile(_tmpProfileId,_tmpProfileName,_tmpPicture,_tmpKidsMode,_tmpGender,_tmpDob_1,_tmpAge,_tmpCreated_1,_tmpProfilePin,_tmpPgrating);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData whose count query does not run here. The callable runs it while the
   * LiveData is active and again whenever the invalidation tracker reports a change to the profile
   * table.
   */
  @Override
  public LiveData<Integer> getProfileCont() {
    final String _sql = "SELECT COUNT(profileId) FROM profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return database.getInvalidationTracker().createLiveData(new String[]{"profile"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // The single result column is read by position 0. COUNT yields one row even for an empty
          // table, so an empty table gives 0 and three profiles give 3.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is finalized, because the LiveData may
      // rerun it for as long as the LiveData lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every profile ordered by profileName ascending under SQLite's default collation. An
   * empty table returns an empty list, never null.
   */
  @Override
  public List<Profile> getProfileList() {
    final String _sql = "SELECT * FROM profile ORDER BY profileName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfKidsMode = CursorUtil.getColumnIndexOrThrow(_cursor, "kidsMode");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfProfilePin = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePin");
      final int _cursorIndexOfPgrating = CursorUtil.getColumnIndexOrThrow(_cursor, "pgrating");
      // The list is presized to the cursor's row count, so filling it in the loop below does not
      // need to grow it.
      final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Profile _item;
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        final String _tmpPicture;
        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        final String _tmpKidsMode;
        _tmpKidsMode = _cursor.getString(_cursorIndexOfKidsMode);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final Long _tmpDob;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmpDob = null;
        } else {
          _tmpDob = _cursor.getLong(_cursorIndexOfDob);
        }
        final Date _tmpDob_1;
        _tmpDob_1 = converters.fromTimestamp(_tmpDob);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final Long _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmpCreated_1;
        _tmpCreated_1 = converters.fromTimestamp(_tmpCreated);
        final String _tmpProfilePin;
        _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
        final String _tmpPgrating;
        _tmpPgrating = _cursor.getString(_cursorIndexOfPgrating);
        _item = new Profile(_tmpProfileId,_tmpProfileName,_tmpPicture,_tmpKidsMode,_tmpGender,_tmpDob_1,_tmpAge,_tmpCreated_1,_tmpProfilePin,_tmpPgrating);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both are freed even if building
      // a Profile throws midway.
      _cursor.close();
      _statement.release();
    }
  }
}
