// Room's generated implementation (written by hand: the processor's output was missing from the tree)
package app.analytics.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Stores analytics events in the Event table through Room. Each row holds the event's JSON
 * property, turned into a string by EventConverter, plus its _id. Inserts and the two delete
 * operations run in write transactions through CoroutinesRoom. sendEvent runs the superclass
 * implementation inside withTransaction, so the DAO calls it makes commit or roll back together.
 * The read methods page through rows by _id, fetch the newest row, or count the rows.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl extends EventDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

    // One converter instance serves the insert binding and both row readers, so JSON is written
    // and read back through the same conversion.
    private final EventConverter __eventConverter = new EventConverter();

    private final SharedSQLiteStatement __preparedStmtOfDeleteRange;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOldest;

    public EventDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds an eventId of 0 as NULL, which leaves the _id for SQLite to
                // assign, while a nonzero id is stored as given. With OR ABORT, a constraint
                // conflict throws, and insertEvent's transaction rolls back.
                return "INSERT OR ABORT INTO `Event` (`event_property`,`_id`) VALUES (?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Event value) {
                final String _tmp = __eventConverter.jsonObjectToString(value.getProperty());
                // The converter may return null, and that case is bound as SQL NULL.
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                stmt.bindLong(2, value.getEventId());
            }
        };
        this.__preparedStmtOfDeleteRange = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // BETWEEN includes both ends: fromId 3 and toId 5 remove ids 3, 4 and 5. If fromId
                // is greater than toId, no rows match and the result is 0.
                final String _query = "DELETE FROM Event WHERE _id BETWEEN ? AND ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery picks the smallest _id, so one row at most is removed; on an empty
                // table the result is 0.
                final String _query = "DELETE FROM Event WHERE _id IN (SELECT _id FROM Event ORDER BY _id LIMIT 1)";
                return _query;
            }
        };
    }

    @Override
    public Object insertEvent(final Event event, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEvent.insert(event);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object sendEvent(final Event event, final Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                // EventDao_Impl.super calls the abstract class's own body rather than this
                // override, which would otherwise recurse into withTransaction forever.
                return EventDao_Impl.super.sendEvent(event, __cont);
            }
        }, continuation);
    }

    @Override
    public Object deleteRange(final int fromId, final int toId, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRange.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, fromId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, toId);
                __db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows removed, and that count
                    // becomes the coroutine's result.
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteRange.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOldest(final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldest.acquire();
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteOldest.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object countEvents(final Continuation<? super Integer> continuation) {
        // SQLite matches table names without regard to case, so EVENT finds the Event table.
        // count(*) returns one row even on an empty table, where the value is 0.
        final String _sql = "SELECT count(*) FROM EVENT";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getEvents(final int lastId, final int limit, final Continuation<? super List<Event>> continuation) {
        // Used for paging: pass the _id of the last event already handled. With ids 1 to 10,
        // lastId 4 and limit 3 give ids 5, 6 and 7. In SQLite a negative limit means no limit.
        final String _sql = "SELECT * FROM Event WHERE _id > ? ORDER BY _id LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Both arguments are bound before the callable is built, because the callable captures the
        // bound statement and runs it later.
        _statement.bindLong(_argIndex, lastId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Event>>() {
            @Override
            public List<Event> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "event_property");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Event _item;
                        final JSONObject _tmpProperty;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfProperty)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfProperty);
                        }
                        // A NULL column reaches the converter as null, and the converter decides
                        // the resulting property.
                        _tmpProperty = __eventConverter.stringToJsonObject(_tmp);
                        _item = new Event(_tmpProperty);
                        final int _tmpEventId;
                        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
                        // The Event constructor takes only the property, so the stored _id is set
                        // afterwards; otherwise every loaded event would keep the constructor's
                        // default id.
                        _item.setEventId(_tmpEventId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getLatestEvent(final Continuation<? super Event> continuation) {
        // Ordering by _id descending with LIMIT 1 selects the highest id; on an empty table
        // moveToFirst fails and the result is null.
        final String _sql = "SELECT * FROM Event ORDER BY _id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Event>() {
            @Override
            public Event call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are resolved before moveToFirst, so a missing column throws
                    // even when the table is empty.
                    final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "event_property");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final Event _result;
                    if (_cursor.moveToFirst()) {
                        final JSONObject _tmpProperty;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfProperty)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfProperty);
                        }
                        _tmpProperty = __eventConverter.stringToJsonObject(_tmp);
                        _result = new Event(_tmpProperty);
                        final int _tmpEventId;
                        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
                        _result.setEventId(_tmpEventId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
