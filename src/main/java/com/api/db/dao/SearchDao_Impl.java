/*
 * Keeps search terms in a Room table with a search_key, a from value that groups them, and a
 * created_at long used for newest-first ordering. Writes go through an insertion adapter, a
 * deletion adapter and a shared whole-table delete, each inside its own transaction. Reads come
 * either as a one-shot list or as a LiveData that reruns the same filtered query when the search
 * table changes. Both reads bind the from argument the same way and sort by created_at descending.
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

import com.api.model.Search;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Search> insertionAdapterOfSearch;

  private final EntityDeletionOrUpdateAdapter<Search> deletionAdapterOfSearch;

  private final SharedSQLiteStatement preparedStmtOfClearSearch;

  public SearchDao_Impl(RoomDatabase database) {
    this.database = database;
    // With INSERT OR REPLACE, a new row that conflicts on a unique or primary key replaces the old
    // row, including its created_at, instead of failing.
    this.insertionAdapterOfSearch = new EntityInsertionAdapter<Search>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Search` (`search_key`,`from`,`created_at`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Search value) {
        if (value.getSearchKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSearchKey());
        }
        if (value.getFrom() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getFrom());
        }
        // created_at is a primitive long and is bound directly. The list queries sort on it
        // descending, so a row with 200 comes before one with 100.
        statement.bindLong(3, value.getCreateAt());
      }
    };
    // Only search_key is bound, so a delete removes every row with that key whatever its from
    // value or timestamp. A null key matches no row.
    this.deletionAdapterOfSearch = new EntityDeletionOrUpdateAdapter<Search>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Search` WHERE `search_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Search value) {
        if (value.getSearchKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSearchKey());
        }
      }
    };
    // Unlike deleteKey, this removes the rows for every from value in one statement.
    this.preparedStmtOfClearSearch = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Search search) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapterOfSearch.insert(search);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * The deleted-row count from handle is not returned, so deleting an absent key completes with no
   * signal to the caller.
   */
  @Override
  public void deleteKey(final Search search) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapterOfSearch.handle(search);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clearSearch() {
    database.assertNotSuspendingTransaction();
    // The shared statement is held from before the transaction begins until after it ends, and it
    // is released in finally even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfClearSearch.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      preparedStmtOfClearSearch.release(_stmt);
    }
  }

  /**
   * A null from is bound as NULL, which equals nothing in SQL, so the result is an empty list.
   * Otherwise, matching rows come newest first by created_at.
   */
  @Override
  public List<Search> list(final String from) {
    final String _sql = "SELECT * FROM search WHERE `from`=? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (from == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, from);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "search_key");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final List<Search> _result = new ArrayList<Search>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Search _item;
        final String _tmpSearchKey;
        _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        // created_at is read with getLong, so a NULL stored there would read as 0. Such rows come
        // last in the descending order.
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        _item = new Search(_tmpSearchKey,_tmpFrom,_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The from filter is bound once here and captured by the callable, so it stays fixed for the
   * life of the returned LiveData. Watching a different value needs a new call.
   */
  @Override
  public LiveData<List<Search>> liveDataList(final String from) {
    final String _sql = "SELECT * FROM search WHERE `from`=? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (from == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, from);
    }
    // The LiveData observes the search table, so any insert, deleteKey or clearSearch through this
    // class reruns the callable while the LiveData is active.
    return database.getInvalidationTracker().createLiveData(new String[]{"search"}, false, new Callable<List<Search>>() {
      @Override
      public List<Search> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "search_key");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final List<Search> _result = new ArrayList<Search>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Search _item;
            final String _tmpSearchKey;
            _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final long _tmpCreateAt;
            _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
            _item = new Search(_tmpSearchKey,_tmpFrom,_tmpCreateAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is released only when the callable is finalized, because each rerun of the
      // LiveData reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
