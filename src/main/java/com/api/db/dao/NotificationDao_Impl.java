/*
 * Implements the notification data-access methods over a Room database with an insert-or-replace
 * adapter, a delete-by-id adapter and two reusable statements, one to clear the table and one to
 * change the read flag. Each write runs in its own transaction after checking that it is not
 * inside a suspending transaction. One-shot reads go through query, which runs the statement, maps
 * the rows with read and releases the statement. Live reads go through liveQuery or an inline
 * callable, which the invalidation tracker reruns whenever the notification table changes. Dates
 * pass through one Converters instance as timestamps in both directions.
 */
package com.api.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.api.db.converters.Converters;
import com.api.db.converters.NotificationActionConverter;
import com.api.model.notification.Notification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationDao_Impl extends NotificationDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Notification> insertionAdapterOfNotification;

  private final EntityDeletionOrUpdateAdapter<Notification> deletionAdapterOfNotification;

  private final SharedSQLiteStatement preparedStmtOfDeleteAllNotification;

  private final SharedSQLiteStatement preparedStmtOfSetAsReadNotification;

  /**
   * bindDate uses this instance to turn dates into timestamps and read uses it to turn them back,
   * so stored and loaded dates share one conversion.
   */
  private final Converters converters = new Converters();

  public NotificationDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL rather than 0, and OR REPLACE overwrites a row
        // that clashes on a unique column instead of failing.
        return "INSERT OR REPLACE INTO `Notification` (`notificationId`,`title`,`action`,`message`,`image_url`,`data`,`notificationDate`,`notificationTime`,`subscriberId`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Bind positions follow the column list in createQuery one for one, from 1 for
        // notificationId to 10 for isRead. A new column has to go into both at the same place.
        stmt.bindLong(1, value.getNotificationId());
        bindString(stmt, 2, value.getTitle());
        // The action is stored as the string NotificationActionConverter gives, and read turns it
        // back with fromStringToType.
        bindString(stmt, 3, NotificationActionConverter.fromTypeToString(value.getAction()));
        bindString(stmt, 4, value.getMessage());
        bindString(stmt, 5, value.getImageUrl());
        bindString(stmt, 6, value.getData());
        bindDate(stmt, 7, value.getNotificationDate());
        bindDate(stmt, 8, value.getNotificationTime());
        bindString(stmt, 9, value.getSubscriberId());
        // isRead is stored as 1 or 0, and read treats any nonzero value as true.
        stmt.bindLong(10, value.isRead() ? 1 : 0);
      }
    };
    this.deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(database) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the notification passed in make no
        // difference.
        return "DELETE FROM `Notification` WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getNotificationId());
      }
    };
    this.preparedStmtOfDeleteAllNotification = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM notification";
      }
    };
    this.preparedStmtOfSetAsReadNotification = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Writes the first argument into every row whose isRead equals the second. For example,
        // setAsReadNotification(true, false) binds 1 and 0 and marks all unread rows read.
        return "UPDATE notification SET isRead = ? WHERE isRead = ?";
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * A date the converter maps to null is bound as SQL NULL, and any other date as its long
   * timestamp.
   */
  private void bindDate(SupportSQLiteStatement stmt, int index, Date value) {
    final Long _tmp = converters.dateToTimestamp(value);
    if (_tmp == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, _tmp);
    }
  }

  @Override
  public void insertNotification(final Notification notification) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapterOfNotification.insert(notification);
      // If the insert throws, this line is skipped and endTransaction in finally rolls the insert
      // back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllNotification(final Notification notification) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapterOfNotification.handle(notification);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllNotification() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and handed back in finally after the
    // transaction ends, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllNotification.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      preparedStmtOfDeleteAllNotification.release(_stmt);
    }
  }

  @Override
  public void setAsReadNotification(final boolean read, final boolean unRead) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfSetAsReadNotification.acquire();
    _stmt.bindLong(1, read ? 1 : 0);
    _stmt.bindLong(2, unRead ? 1 : 0);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      preparedStmtOfSetAsReadNotification.release(_stmt);
    }
  }

  @Override
  public List<Notification> getNotificationByDate(final Date date) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE notificationDate = ?", 1);
    final Long _tmp = converters.dateToTimestamp(date);
    // A null date binds NULL, and because = NULL is never true in SQL, the list comes back empty.
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    return query(_statement);
  }

  @Override
  public List<Notification> getSubscriberNotification(final String subscriberId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE subscriberId = ?", 1);
    _statement.bindString(1, subscriberId);
    return query(_statement);
  }

  @Override
  public LiveData<List<Notification>> getNotificationList(final String subscriberId, final String emptyData) {
    // Rows for either subscriberId or emptyData match, newest notificationTime first. A null
    // subscriberId binds NULL, which matches nothing, so only emptyData's rows remain.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE subscriberId = ? OR subscriberId = ? ORDER BY notificationTime DESC", 2);
    if (subscriberId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, subscriberId);
    }
    _statement.bindString(2, emptyData);
    return liveQuery(_statement);
  }

  @Override
  public LiveData<List<Notification>> getGuestNotificationList(final String subscriberId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE subscriberId = ? ORDER BY notificationTime DESC", 1);
    _statement.bindString(1, subscriberId);
    return liveQuery(_statement);
  }

  @Override
  public LiveData<Integer> getUnreadNotificationCount(final boolean isRead) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(notificationId) FROM notification WHERE isRead = ?", 1);
    _statement.bindLong(1, isRead ? 1 : 0);
    // The tracker reruns this count whenever the notification table changes, and a cursor with no
    // row gives 0.
    return database.getInvalidationTracker().createLiveData(new String[]{"notification"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }

      // The LiveData may requery at any time, so the statement goes back to the pool only when
      // this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private LiveData<List<Notification>> liveQuery(final RoomSQLiteQuery _statement) {
    // Row lists follow the same pattern: each change to the notification table reruns the query
    // and maps the new cursor through read.
    return database.getInvalidationTracker().createLiveData(new String[]{"notification"}, false, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        return read(DBUtil.query(database, _statement, false, null));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<Notification> query(final RoomSQLiteQuery _statement) {
    database.assertNotSuspendingTransaction();
    try {
      // The one-shot statement is released in finally, even when reading fails, so it must not be
      // used again after this returns.
      return read(DBUtil.query(database, _statement, false, null));
    } finally {
      _statement.release();
    }
  }

  private List<Notification> read(final Cursor _cursor) {
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // when the result lacks a column, and every caller of read selects all columns.
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfNotificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationDate");
      final int _cursorIndexOfNotificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTime");
      final int _cursorIndexOfSubscriberId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriberId");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow Notification's constructor order, and each column is decoded with the
        // converter that encoded it on insert.
        _result.add(new Notification(
            _cursor.getInt(_cursorIndexOfNotificationId),
            _cursor.getString(_cursorIndexOfTitle),
            NotificationActionConverter.fromStringToType(_cursor.getString(_cursorIndexOfAction)),
            _cursor.getString(_cursorIndexOfMessage),
            _cursor.getString(_cursorIndexOfImageUrl),
            _cursor.getString(_cursorIndexOfData),
            converters.fromTimestamp(_cursor.getLong(_cursorIndexOfNotificationDate)),
            converters.fromTimestamp(_cursor.getLong(_cursorIndexOfNotificationTime)),
            _cursor.getString(_cursorIndexOfSubscriberId),
            _cursor.getInt(_cursorIndexOfIsRead) != 0));
      }
      return _result;
    } finally {
      // The cursor is closed here on both the normal and the failing path, so callers do not close
      // it.
      _cursor.close();
    }
  }
}
