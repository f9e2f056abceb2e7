/*
 * Stores one subscriber record in the SQLite table Subscriber through Room and reads it back,
 * either once or as observable LiveData. The write paths (insert, delete, full update, profile-id
 * update and clear) each run one statement inside a transaction on the shared RoomDatabase. Their
 * adapters and shared statements are built once in the constructor and reused on every call. The
 * read paths map the 30 columns back into a Subscriber with the same converters the writers use:
 * dates travel as Long values from Converters, the logged-in flag as 0 or 1, and the login type as
 * text from LoginTypeConverters. Each read takes only the first row of the result and yields null
 * when the table has no rows.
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
import com.api.db.converters.LoginTypeConverters;
import com.api.model.LoginType;
import com.api.model.subscriber.Subscriber;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Concrete SubscriberDao backed by a RoomDatabase. Each synchronous method first calls
 * assertNotSuspendingTransaction before it touches the database. The two LiveData methods only
 * build an observable, and their query runs later inside the Callable.
 */
public final class SubscriberDao_Impl extends SubscriberDao {
  /**
   * Database handle shared by every adapter and statement below. Transactions, cursor queries and
   * the invalidation tracker used by the LiveData methods all go through this one instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes the whole entity. Its bind method must fill exactly the 30 placeholders of its INSERT,
   * in the column order that statement lists.
   */
  private final EntityInsertionAdapter<Subscriber> __insertionAdapterOfSubscriber;

  /**
   * A single Converters instance serves both directions. dateToTimestamp turns the dob and created
   * dates into Long column values on write, and fromTimestamp turns them back on read, so both
   * sides stay in step. LoginTypeConverters is called statically instead.
   */
  private final Converters __converters = new Converters();

  /**
   * Deletes by key only. Every field of the passed Subscriber other than subscriberId is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Subscriber> __deletionAdapterOfSubscriber;

  /**
   * Rewrites all 30 columns of the row whose subscriberId matches. It uses 31 placeholders: 30 for
   * the new values and a last one for the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<Subscriber> __updateAdapterOfSubscriber;

  /**
   * Reusable statement that changes only the profileId column. Each use must pair acquire() with
   * release(), as updateProfileId does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProfileId;

  /**
   * Reusable statement that empties the table. It is acquired and released around each clear()
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Only defines SQL text and bind logic for each adapter and shared statement. No SQL runs during
   * construction, so building the DAO does not touch the table.
   */
  public SubscriberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscriber = new EntityInsertionAdapter<Subscriber>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint is deleted and this one is
        // written in its place. Inserting a Subscriber that already exists therefore overwrites
        // the stored row instead of failing. The 30 listed columns fix the meaning of indices 1
        // through 30 in bind below.
        return "INSERT OR REPLACE INTO `Subscriber` (`subscriberId`,`subscriberName`,`email`,`password`,`mobileNo`,`subscriberStatus`,`suspendReason`,`picture`,`gender`,`address1`,`address2`,`zipCode`,`city`,`country`,`subscribercountry`,`setpassword`,`region`,`dob`,`age`,`profileId`,`profileName`,`kidsMode`,`loginExpiry`,`googleToken`,`facebookToken`,`created`,`isLoggedIn`,`profilePin`,`pgratting`,`loginType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscriber value) {
        if (value.getSubscriberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubscriberId());
        }
        if (value.getSubscriberName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubscriberName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
        if (value.getMobileNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobileNo());
        }
        if (value.getSubscriberStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubscriberStatus());
        }
        if (value.getSuspendReason() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSuspendReason());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPicture());
        }
        if (value.getGender() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGender());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress2());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getZipCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getSubscribercountry() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSubscribercountry());
        }
        if (value.getSetpassword() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSetpassword());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRegion());
        }
        // The dob date first goes through Converters. Whenever the converter returns null, column
        // 18 gets SQL NULL instead of a number.
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getDob());
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        if (value.getAge() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAge());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getProfileId());
        }
        if (value.getProfileName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProfileName());
        }
        if (value.getKidsMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getKidsMode());
        }
        // loginExpiry is already a Long, so it is bound directly without any converter. The reader
        // likewise returns it as a plain Long.
        if (value.getLoginExpiry() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getLoginExpiry());
        }
        if (value.getGoogleToken() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGoogleToken());
        }
        if (value.getFacebookToken() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFacebookToken());
        }
        // The created date, column 26, follows the same converter path as dob.
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_1);
        }
        // isLoggedIn is a primitive boolean, so it has no null branch. true is stored as 1 and
        // false as 0, and the readers map any nonzero value back to true.
        final int _tmp_2;
        _tmp_2 = value.isLoggedIn() ? 1 : 0;
        stmt.bindLong(27, _tmp_2);
        if (value.getProfilePin() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getProfilePin());
        }
        if (value.getPgratting() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPgratting());
        }
        // The login type is stored as the text returned by LoginTypeConverters, with NULL when
        // that text is null. The readers reverse this step with fromStringToType.
        final String _tmp_3;
        _tmp_3 = LoginTypeConverters.fromTypeToString(value.getLoginType());
        if (_tmp_3 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfSubscriber = new EntityDeletionOrUpdateAdapter<Subscriber>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on subscriberId alone. A null id binds NULL, and since `= NULL` is
        // never true in SQL, no row is deleted in that case.
        return "DELETE FROM `Subscriber` WHERE `subscriberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscriber value) {
        // The single placeholder takes the key from the passed entity. Null is handled the same
        // way as in the insert binder.
        if (value.getSubscriberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubscriberId());
        }
      }
    };
    this.__updateAdapterOfSubscriber = new EntityDeletionOrUpdateAdapter<Subscriber>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including subscriberId itself. Index 31 holds the WHERE key, and
        // parameter 1 is bound from the same getter, so the key does not change. OR REPLACE means
        // that if the rewritten row breaks a uniqueness constraint, the conflicting rows are
        // deleted rather than the update failing.
        return "UPDATE OR REPLACE `Subscriber` SET `subscriberId` = ?,`subscriberName` = ?,`email` = ?,`password` = ?,`mobileNo` = ?,`subscriberStatus` = ?,`suspendReason` = ?,`picture` = ?,`gender` = ?,`address1` = ?,`address2` = ?,`zipCode` = ?,`city` = ?,`country` = ?,`subscribercountry` = ?,`setpassword` = ?,`region` = ?,`dob` = ?,`age` = ?,`profileId` = ?,`profileName` = ?,`kidsMode` = ?,`loginExpiry` = ?,`googleToken` = ?,`facebookToken` = ?,`created` = ?,`isLoggedIn` = ?,`profilePin` = ?,`pgratting` = ?,`loginType` = ? WHERE `subscriberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subscriber value) {
        // Indices 1 through 30 follow the same order and null handling as the insert binder. A
        // change to one binder has to be mirrored in the other.
        if (value.getSubscriberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubscriberId());
        }
        if (value.getSubscriberName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSubscriberName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
        if (value.getMobileNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobileNo());
        }
        if (value.getSubscriberStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubscriberStatus());
        }
        if (value.getSuspendReason() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSuspendReason());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPicture());
        }
        if (value.getGender() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGender());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress2());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getZipCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getSubscribercountry() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSubscribercountry());
        }
        if (value.getSetpassword() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSetpassword());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRegion());
        }
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getDob());
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        if (value.getAge() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAge());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getProfileId());
        }
        if (value.getProfileName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProfileName());
        }
        if (value.getKidsMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getKidsMode());
        }
        if (value.getLoginExpiry() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getLoginExpiry());
        }
        if (value.getGoogleToken() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGoogleToken());
        }
        if (value.getFacebookToken() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFacebookToken());
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(value.getCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isLoggedIn() ? 1 : 0;
        stmt.bindLong(27, _tmp_2);
        if (value.getProfilePin() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getProfilePin());
        }
        if (value.getPgratting() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPgratting());
        }
        final String _tmp_3;
        _tmp_3 = LoginTypeConverters.fromTypeToString(value.getLoginType());
        if (_tmp_3 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_3);
        }
        // Parameter 31 is the WHERE key, read from the same getter as parameter 1. For example,
        // with id "a", both placeholders get "a" and the row is rewritten in place. A null id
        // matches no row, so the update changes nothing.
        if (value.getSubscriberId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSubscriberId());
        }
      }
    };
    this.__preparedStmtOfUpdateProfileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 takes the new profileId and placeholder 2 takes the subscriberId of the
        // row to change. No other column is touched.
        final String _query = "UPDATE Subscriber set profileId = ? WHERE subscriberId=?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row. SQLite matches table names without regard
        // to case, so the lowercase subscriber here is the same table as Subscriber elsewhere.
        final String _query = "DELETE FROM subscriber";
        return _query;
      }
    };
  }

  /**
   * setTransactionSuccessful is reached only if the insert does not throw. On an exception,
   * endTransaction in the finally block rolls the write back and the exception still reaches the
   * caller.
   */
  @Override
  public void insert(final Subscriber mSubscriber) {
    // Room's guard that stops this blocking call from running inside a suspending transaction. It
    // comes before beginTransaction, so a rejected call never opens a transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubscriber.insert(mSubscriber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle runs the DELETE for the one entity. The count of affected rows it returns is discarded,
   * so a call that matched no row ends the same way as one that deleted a row.
   */
  @Override
  public void deleteSubscriber(final Subscriber subscriber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSubscriber.handle(subscriber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The affected-row count from handle is discarded here too. A Subscriber whose id is not stored
   * leaves the table unchanged, and the caller gets no sign of it.
   */
  @Override
  public void updateSubscriber(final Subscriber subscriber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSubscriber.handle(subscriber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds both arguments before opening the transaction, then runs the UPDATE. A null profileId
   * stores NULL in that column, while a null subscriberId matches no row.
   */
  @Override
  public void updateProfileId(final String profileId, final String subscriberId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement for this call. Every path out of the method hands it back through
    // the release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfileId.acquire();
    // One index variable is reused for both placeholders. 1 is the new value and 2 is the WHERE
    // key, matching the order in the query text.
    int _argIndex = 1;
    if (profileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, profileId);
    }
    _argIndex = 2;
    if (subscriberId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subscriberId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows. The count is not used, so an
      // unknown subscriberId passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, in the finally block. The statement is therefore
      // returned even when the update throws, and later calls can reuse it.
      __preparedStmtOfUpdateProfileId.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction, with the same acquire, execute and release pattern as
   * updateProfileId. After it runs, getSubscriber returns null and both LiveData queries are
   * re-evaluated because the Subscriber table changed.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released in finally after it ends, so an
    // exception during the delete cannot leave the statement held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Runs the query on the calling thread and maps at most one row. The SQL has no LIMIT or ORDER
   * BY, so if several rows exist, only the first one the cursor returns is used. An empty table
   * yields null.
   */
  @Override
  public Subscriber getSubscriber() {
    final String _sql = "SELECT * FROM Subscriber";
    // The query has no placeholders, so zero bind arguments are requested. The statement is
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before any row is read. getColumnIndexOrThrow
      // fails at once if the table lacks a column the mapping expects, rather than reading a wrong
      // column.
      final int _cursorIndexOfSubscriberId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriberId");
      final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriberName");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNo");
      final int _cursorIndexOfSubscriberStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriberStatus");
      final int _cursorIndexOfSuspendReason = CursorUtil.getColumnIndexOrThrow(_cursor, "suspendReason");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfSubscribercountry = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribercountry");
      final int _cursorIndexOfSetpassword = CursorUtil.getColumnIndexOrThrow(_cursor, "setpassword");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
      final int _cursorIndexOfKidsMode = CursorUtil.getColumnIndexOrThrow(_cursor, "kidsMode");
      final int _cursorIndexOfLoginExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "loginExpiry");
      final int _cursorIndexOfGoogleToken = CursorUtil.getColumnIndexOrThrow(_cursor, "googleToken");
      final int _cursorIndexOfFacebookToken = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookToken");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfIsLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoggedIn");
      final int _cursorIndexOfProfilePin = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePin");
      final int _cursorIndexOfPgratting = CursorUtil.getColumnIndexOrThrow(_cursor, "pgratting");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
      final Subscriber _result;
      // moveToFirst is false when the query returned no rows. That case skips all mapping and
      // produces a null result.
      if(_cursor.moveToFirst()) {
        final String _tmpSubscriberId;
        _tmpSubscriberId = _cursor.getString(_cursorIndexOfSubscriberId);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final String _tmpMobileNo;
        _tmpMobileNo = _cursor.getString(_cursorIndexOfMobileNo);
        final String _tmpSubscriberStatus;
        _tmpSubscriberStatus = _cursor.getString(_cursorIndexOfSubscriberStatus);
        final String _tmpSuspendReason;
        _tmpSuspendReason = _cursor.getString(_cursorIndexOfSuspendReason);
        final String _tmpPicture;
        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpAddress1;
        _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
        final String _tmpAddress2;
        _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
        final String _tmpZipCode;
        _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpSubscribercountry;
        _tmpSubscribercountry = _cursor.getString(_cursorIndexOfSubscribercountry);
        final String _tmpSetpassword;
        _tmpSetpassword = _cursor.getString(_cursorIndexOfSetpassword);
        final String _tmpRegion;
        _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        final Long _tmpDob;
        // isNull is checked before getLong so that a NULL dob becomes a null Long rather than a
        // number. That null is then passed on to the converter.
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmpDob = null;
        } else {
          _tmpDob = _cursor.getLong(_cursorIndexOfDob);
        }
        final Date _tmpDob_1;
        // fromTimestamp is the inverse of the dateToTimestamp call that bound column 18 on write.
        _tmpDob_1 = __converters.fromTimestamp(_tmpDob);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        final String _tmpProfileName;
        _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
        final String _tmpKidsMode;
        _tmpKidsMode = _cursor.getString(_cursorIndexOfKidsMode);
        final Long _tmpLoginExpiry;
        // Same NULL check as dob, but the value stays a Long because it was written without a
        // converter.
        if (_cursor.isNull(_cursorIndexOfLoginExpiry)) {
          _tmpLoginExpiry = null;
        } else {
          _tmpLoginExpiry = _cursor.getLong(_cursorIndexOfLoginExpiry);
        }
        final String _tmpGoogleToken;
        _tmpGoogleToken = _cursor.getString(_cursorIndexOfGoogleToken);
        final String _tmpFacebookToken;
        _tmpFacebookToken = _cursor.getString(_cursorIndexOfFacebookToken);
        final Long _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        }
        final Date _tmpCreated_1;
        // created takes the same NULL check and converter path as dob.
        _tmpCreated_1 = __converters.fromTimestamp(_tmpCreated);
        final boolean _tmpIsLoggedIn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLoggedIn);
        // Any nonzero integer counts as logged in. The binders only ever write 0 or 1.
        _tmpIsLoggedIn = _tmp != 0;
        final String _tmpProfilePin;
        _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
        final String _tmpPgratting;
        _tmpPgratting = _cursor.getString(_cursorIndexOfPgratting);
        final LoginType _tmpLoginType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLoginType);
        // Reverses the text written at index 30 by the insert and update binders.
        _tmpLoginType = LoginTypeConverters.fromStringToType(_tmp_1);
        // The arguments follow the column order of the INSERT, from subscriberId through
        // loginType. Moving a parameter in the Subscriber constructor requires the same change
        // here.
        _result = new Subscriber(_tmpSubscriberId,_tmpSubscriberName,_tmpEmail,_tmpPassword,_tmpMobileNo,_tmpSubscriberStatus,_tmpSuspendReason,_tmpPicture,_tmpGender,_tmpAddress1,_tmpAddress2,_tmpZipCode,_tmpCity,_tmpCountry,_tmpSubscribercountry,_tmpSetpassword,_tmpRegion,_tmpDob_1,_tmpAge,_tmpProfileId,_tmpProfileName,_tmpKidsMode,_tmpLoginExpiry,_tmpGoogleToken,_tmpFacebookToken,_tmpCreated_1,_tmpIsLoggedIn,_tmpProfilePin,_tmpPgratting,_tmpLoginType);
      } else {
        // An empty table gives null rather than an exception. Callers have to handle a missing
        // subscriber.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the return and the exception path. The cursor is closed and the pooled query
      // is released, since this one-shot method does not reuse the statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No query runs here. The LiveData runs call() while it is observed and runs it again whenever a
   * write touches the Subscriber table. It emits null while the table is empty.
   */
  @Override
  public LiveData<Subscriber> getSubscriberLiveData() {
    final String _sql = "SELECT * FROM Subscriber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes should trigger a re-query. In
    // this DAO, insert, delete, update, updateProfileId and clear all write this table. The false
    // argument marks the query as not needing a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Subscriber"}, false, new Callable<Subscriber>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Subscriber call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSubscriberId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriberId");
          final int _cursorIndexOfSubscriberName = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriberName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNo");
          final int _cursorIndexOfSubscriberStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriberStatus");
          final int _cursorIndexOfSuspendReason = CursorUtil.getColumnIndexOrThrow(_cursor, "suspendReason");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
          final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfSubscribercountry = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribercountry");
          final int _cursorIndexOfSetpassword = CursorUtil.getColumnIndexOrThrow(_cursor, "setpassword");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "profileName");
          final int _cursorIndexOfKidsMode = CursorUtil.getColumnIndexOrThrow(_cursor, "kidsMode");
          final int _cursorIndexOfLoginExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "loginExpiry");
          final int _cursorIndexOfGoogleToken = CursorUtil.getColumnIndexOrThrow(_cursor, "googleToken");
          final int _cursorIndexOfFacebookToken = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookToken");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfIsLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoggedIn");
          final int _cursorIndexOfProfilePin = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePin");
          final int _cursorIndexOfPgratting = CursorUtil.getColumnIndexOrThrow(_cursor, "pgratting");
          final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
          final Subscriber _result;
          if(_cursor.moveToFirst()) {
            final String _tmpSubscriberId;
            _tmpSubscriberId = _cursor.getString(_cursorIndexOfSubscriberId);
            final String _tmpSubscriberName;
            _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            final String _tmpMobileNo;
            _tmpMobileNo = _cursor.getString(_cursorIndexOfMobileNo);
            final String _tmpSubscriberStatus;
            _tmpSubscriberStatus = _cursor.getString(_cursorIndexOfSubscriberStatus);
            final String _tmpSuspendReason;
            _tmpSuspendReason = _cursor.getString(_cursorIndexOfSuspendReason);
            final String _tmpPicture;
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpAddress1;
            _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
            final String _tmpAddress2;
            _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
            final String _tmpZipCode;
            _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            final String _tmpSubscribercountry;
            _tmpSubscribercountry = _cursor.getString(_cursorIndexOfSubscribercountry);
            final String _tmpSetpassword;
            _tmpSetpassword = _cursor.getString(_cursorIndexOfSetpassword);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Long _tmpDob;
            if (_cursor.isNull(_cursorIndexOfDob)) {
              _tmpDob = null;
            } else {
              _tmpDob = _cursor.getLong(_cursorIndexOfDob);
            }
            final Date _tmpDob_1;
            _tmpDob_1 = __converters.fromTimestamp(_tmpDob);
            final String _tmpAge;
            _tmpAge = _cursor.getString(_cursorIndexOfAge);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final String _tmpProfileName;
            _tmpProfileName = _cursor.getString(_cursorIndexOfProfileName);
            final String _tmpKidsMode;
            _tmpKidsMode = _cursor.getString(_cursorIndexOfKidsMode);
            final Long _tmpLoginExpiry;
            if (_cursor.isNull(_cursorIndexOfLoginExpiry)) {
              _tmpLoginExpiry = null;
            } else {
              _tmpLoginExpiry = _cursor.getLong(_cursorIndexOfLoginExpiry);
            }
            final String _tmpGoogleToken;
            _tmpGoogleToken = _cursor.getString(_cursorIndexOfGoogleToken);
            final String _tmpFacebookToken;
            _tmpFacebookToken = _cursor.getString(_cursorIndexOfFacebookToken);
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated_1;
            _tmpCreated_1 = __converters.fromTimestamp(_tmpCreated);
            final boolean _tmpIsLoggedIn;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLoggedIn);
            _tmpIsLoggedIn = _tmp != 0;
            final String _tmpProfilePin;
            _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
            final String _tmpPgratting;
            _tmpPgratting = _cursor.getString(_cursorIndexOfPgratting);
            final LoginType _tmpLoginType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLoginType);
            _tmpLoginType = LoginTypeConverters.fromStringToType(_tmp_1);
            _result = new Subscriber(_tmpSubscriberId,_tmpSubscriberName,_tmpEmail,_tmpPassword,_tmpMobileNo,_tmpSubscriberStatus,_tmpSuspendReason,_tmpPicture,_tmpGender,_tmpAddress1,_tmpAddress2,_tmpZipCode,_tmpCity,_tmpCountry,_tmpSubscribercountry,_tmpSetpassword,_tmpRegion,_tmpDob_1,_tmpAge,_tmpProfileId,_tmpProfileName,_tmpKidsMode,_tmpLoginExpiry,_tmpGoogleToken,_tmpFacebookToken,_tmpCreated_1,_tmpIsLoggedIn,_tmpProfilePin,_tmpPgratting,_tmpLoginType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes only the cursor, because the statement must survive for the next re-query. Its
          // release happens in finalize.
          _cursor.close();
        }
      }
    });
  }

  /**
   * LIMIT 1 returns the profileId of a single row. The LiveData re-runs after every write to
   * Subscriber, so a call to updateProfileId or clear is reflected in the next emitted value.
   */
  @Override
  public LiveData<String> getProfileId() {
    final String _sql = "SELECT profileId FROM Subscriber LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Subscriber"}, false, new Callable<String>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            // Index 0 is used directly because the query selects exactly one column, so no lookup
            // by name is needed.
            _result = _cursor.getString(0);
          } else {
            // Emits null when the table has no rows, for example right after clear().
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The shared statement stays held until this Callable's
          // finalize releases it.
          _cursor.close();
        }
      }
    });
  }
}
