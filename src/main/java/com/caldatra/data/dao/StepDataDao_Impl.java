/*
 * Stores and reads step-count rows in the StepData SQLite table through Room, offering suspending
 * insert, update, delete and query calls plus one blocking clear. The constructor builds one
 * insertion adapter, one update adapter and two reusable delete statements, all tied to the same
 * RoomDatabase, and each method borrows from them instead of compiling SQL per call. Writes run
 * inside an explicit begin, set-successful, end transaction, while reads run without a transaction
 * and with a cancellation signal. Each borrowed statement or query is released in a finally block,
 * so it returns to its pool even when the SQL throws.
 */
package com.caldatra.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caldatra.data.entity.StepData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StepDataDao_Impl implements StepDataDao {
    /**
     * Single database handle shared by every adapter, statement and query below; all transactions
     * in this class open and close on it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<StepData> __insertionAdapterOfStepData;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldStepData;
    private final EntityDeletionOrUpdateAdapter<StepData> __updateAdapterOfStepData;

    public StepDataDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfStepData = new EntityInsertionAdapter<StepData>(roomDatabase) {
            @Override
            public String createQuery() {
                // The nullif turns a bound id of 0 into NULL, so a StepData whose id is 0 gets a
                // key generated by SQLite for an integer primary key instead of a literal 0; OR
                // IGNORE makes a conflicting row a silent no-op rather than an error.
                return "INSERT OR IGNORE INTO `StepData` (`id`,`timestamp_ms`,`step_amount`,`android_step_amount`,`first_android_step_amount`,`remote_timestamp_ms`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StepData stepData) {
                // Binding positions must match the column order in the query above: id, timestamp,
                // step amount, Android step amount, first Android step amount, remote timestamp.
                supportSQLiteStatement.bindLong(1, stepData.getId());
                supportSQLiteStatement.bindLong(2, stepData.getTimestampMillis());
                supportSQLiteStatement.bindLong(3, stepData.getStepAmount());
                supportSQLiteStatement.bindLong(4, stepData.getAndroidStepAmount());
                supportSQLiteStatement.bindLong(5, stepData.getFirstAndroidStepAmount());
                supportSQLiteStatement.bindLong(6, stepData.getRemoteTimestampMillis());
            }
        };
        this.__updateAdapterOfStepData = new EntityDeletionOrUpdateAdapter<StepData>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR ABORT undoes only this statement on a constraint failure and raises an error,
                // so the surrounding transaction then ends without being marked successful.
                return "UPDATE OR ABORT `StepData` SET `id` = ?,`timestamp_ms` = ?,`step_amount` = ?,`android_step_amount` = ?,`first_android_step_amount` = ?,`remote_timestamp_ms` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StepData stepData) {
                supportSQLiteStatement.bindLong(1, stepData.getId());
                supportSQLiteStatement.bindLong(2, stepData.getTimestampMillis());
                supportSQLiteStatement.bindLong(3, stepData.getStepAmount());
                supportSQLiteStatement.bindLong(4, stepData.getAndroidStepAmount());
                supportSQLiteStatement.bindLong(5, stepData.getFirstAndroidStepAmount());
                supportSQLiteStatement.bindLong(6, stepData.getRemoteTimestampMillis());
                // The id is bound twice: position 1 rewrites the id column with its own value and
                // position 7 picks the row in the WHERE clause, so an update can only reach the
                // row whose id the object already carries; an id with no matching row changes
                // nothing and raises no error.
                supportSQLiteStatement.bindLong(7, stepData.getId());
            }
        };
        this.__preparedStmtOfDeleteOldStepData = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The cutoff is the current UTC time in milliseconds minus the given number of
                // whole days; for 7 days that is 7 × 86,400,000 = 604,800,000 ms before now, and
                // rows strictly older than that are removed. A value of 0 removes every row
                // stamped before the start of the current second.
                return "DELETE FROM StepData WHERE timestamp_ms <  ((strftime('%s','now') * 1000) - 60 * 60 * 24 * ? * 1000)";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM StepData";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // An empty list tells Room this DAO needs no type converters, since every column maps
        // directly to a long or int.
        return Collections.emptyList();
    }

    @Override
    public Object insertOne(final StepData stepData, Continuation<? super Long> continuation) {
        // Passing true routes the callable to Room's transaction executor; the explicit begin and
        // end below still frame the insert itself.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                StepDataDao_Impl.this.__db.beginTransaction();
                try {
                    // Returns the new row id; when the OR IGNORE clause skips the row, the result
                    // is -1 instead of an exception, so callers must check for it.
                    long insertAndReturnId = StepDataDao_Impl.this.__insertionAdapterOfStepData.insertAndReturnId(stepData);
                    // Without marking success before endTransaction, the insert would be rolled
                    // back even though no exception occurred.
                    StepDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    StepDataDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final StepData stepData, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StepDataDao_Impl.this.__db.beginTransaction();
                try {
                    // handle returns the number of rows changed, which is dropped here, so callers
                    // cannot tell a matched update from a miss.
                    StepDataDao_Impl.this.__updateAdapterOfStepData.handle(stepData);
                    StepDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    StepDataDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOldStepData(final int olderThanDays, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The statement is shared. acquire hands out the cached compiled statement and
                // release in the finally returns it, so binding must follow acquire and no
                // reference may be kept afterwards.
                SupportSQLiteStatement acquire = StepDataDao_Impl.this.__preparedStmtOfDeleteOldStepData.acquire();
                acquire.bindLong(1, olderThanDays);
                StepDataDao_Impl.this.__db.beginTransaction();
                try {
                    // executeUpdateDelete reports how many rows were deleted, and that count
                    // becomes the suspend result.
                    Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                    StepDataDao_Impl.this.__db.setTransactionSuccessful();
                    return valueOf;
                } finally {
                    StepDataDao_Impl.this.__db.endTransaction();
                    StepDataDao_Impl.this.__preparedStmtOfDeleteOldStepData.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = StepDataDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                StepDataDao_Impl.this.__db.beginTransaction();
                try {
                    // The row count is ignored; this suspending variant only signals completion
                    // with Unit.
                    acquire.executeUpdateDelete();
                    StepDataDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    StepDataDao_Impl.this.__db.endTransaction();
                    StepDataDao_Impl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public void clearAll() {
        // Runs the same DELETE synchronously on the calling thread; the assertion stops it when
        // the thread is inside a suspending Room transaction, where a blocking transaction could
        // deadlock.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override
    public Object getStepDataForBeginningOfDay(long timestamp, Continuation<? super StepData> continuation) {
        // Matches the timestamp exactly, so a row stored even one millisecond away from the given
        // start-of-day value is not found. The query comes from Room's pool before execute and is
        // released in the call's finally after the cursor closes.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM StepData where timestamp_ms = ?", 1);
        acquire.bindLong(1, timestamp);
        // Passing false marks this as a read outside a transaction; the cancellation signal lets a
        // cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<StepData>() {
            @Override
            public StepData call() throws Exception {
                StepData stepData;
                Cursor query = DBUtil.query(StepDataDao_Impl.this.__db, acquire, false, null);
                try {
                    // Columns are looked up by name so the SELECT * column order does not matter;
                    // a missing column throws instead of reading the wrong field.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "timestamp_ms");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "step_amount");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "android_step_amount");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "first_android_step_amount");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "remote_timestamp_ms");
                    // Only the first matching row is used; with none the result is null, and with
                    // duplicates the others are ignored.
                    if (query.moveToFirst()) {
                        stepData = new StepData(query.getLong(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6));
                    } else {
                        stepData = null;
                    }
                    return stepData;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getStepDataForDate(long startTime, long endTime, Continuation<? super List<StepData>> continuation) {
        // Both bounds are inclusive: start 1,000 and end 2,000 return rows stamped 1,000 through
        // 2,000, and a start greater than the end yields an empty list.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM StepData where timestamp_ms >= ? and timestamp_ms <= ?", 2);
        acquire.bindLong(1, startTime);
        acquire.bindLong(2, endTime);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<StepData>>() {
            @Override
            public List<StepData> call() throws Exception {
                Cursor query = DBUtil.query(StepDataDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "timestamp_ms");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "step_amount");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "android_step_amount");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "first_android_step_amount");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "remote_timestamp_ms");
                    // The list is presized to the cursor's row count; an empty result gives an
                    // empty list, never null.
                    ArrayList<StepData> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new StepData(query.getLong(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<StepData>> continuation) {
        // No ORDER BY is given, so row order is whatever SQLite returns and callers should not
        // rely on it.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM StepData", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<StepData>>() {
            @Override
            public List<StepData> call() throws Exception {
                Cursor query = DBUtil.query(StepDataDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "timestamp_ms");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "step_amount");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "android_step_amount");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "first_android_step_amount");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "remote_timestamp_ms");
                    ArrayList<StepData> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Step amounts are read with getInt while ids and timestamps use getLong,
                        // in the constructor argument order of id, timestamp, step amount, Android
                        // step amount, first Android step amount and remote timestamp.
                        arrayList.add(new StepData(query.getLong(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }
}
