/*
 * Builds and opens the SQLite store behind AppDatabase. createOpenHelper gives Room a delegate
 * that creates the single StepData table and checks the table found on the device against the
 * expected columns and unique index. The delegate also passes create, open and
 * destructive-migration events on to the registered callbacks. stepDao builds one StepDataDao_Impl
 * on first use and returns that same object afterwards, and clearAllTables empties the table away
 * from the main thread. The invalidation tracker watches StepData so that observers learn of
 * writes to it.
 */
package com.caldatra.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.caldatra.data.dao.StepDataDao;
import com.caldatra.data.dao.StepDataDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, written in the shape Room's annotation processor generates:
 * schema version 3, the StepData table with the unique day index of MIGRATION_1_2.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // volatile so that a thread reading it outside the lock in stepDao sees a fully built DAO once
    // another thread has set it.
    private volatile StepDataDao _stepDataDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Version 3 is compared with the version stored on the device to decide whether to create,
        // migrate or just open. The first string after the delegate equals the one createAllTables
        // writes into room_master_table, so a database made here passes Room's identity check.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `StepData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp_ms` INTEGER NOT NULL, `step_amount` INTEGER NOT NULL, `android_step_amount` INTEGER NOT NULL, `first_android_step_amount` INTEGER NOT NULL, `remote_timestamp_ms` INTEGER NOT NULL)");
                // Unique on timestamp_ms, so there is at most one row per timestamp. Inserting a
                // second row with the same timestamp is a conflict, handled as the DAO's insert
                // declares.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_StepData_timestamp_ms` ON `StepData` (`timestamp_ms`)");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // The fixed id keeps room_master_table at one row, and INSERT OR REPLACE
                // overwrites that row instead of adding another.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '36eab9c875c89c0ddf45f0ecf122f919')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // StepData is the only table to drop; the registered callbacks are then told of
                // the destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `StepData`");
                // A local copy of the reference, so the null check and the loop see the same list;
                // null means no callbacks were registered.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // Keeps the opened connection and starts the invalidation tracker on it before
                // user callbacks run, so they already see a working database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Room clears its full-text-search sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Expected shape of StepData. In each Column, true marks NOT NULL and the fourth
                // argument is the primary-key position: 1 for id and 0 for every other column.
                final HashMap<String, TableInfo.Column> _columnsStepData = new HashMap<String, TableInfo.Column>(6);
                _columnsStepData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepData.put("timestamp_ms", new TableInfo.Column("timestamp_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepData.put("step_amount", new TableInfo.Column("step_amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepData.put("android_step_amount", new TableInfo.Column("android_step_amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepData.put("first_android_step_amount", new TableInfo.Column("first_android_step_amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStepData.put("remote_timestamp_ms", new TableInfo.Column("remote_timestamp_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStepData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStepData = new HashSet<TableInfo.Index>(1);
                _indicesStepData.add(new TableInfo.Index("index_StepData_timestamp_ms", true, Arrays.asList("timestamp_ms"), Arrays.asList("ASC")));
                final TableInfo _infoStepData = new TableInfo("StepData", _columnsStepData, _foreignKeysStepData, _indicesStepData);
                // Reads the table as it is on the device. Any difference in columns, foreign keys
                // or indices fails validation with the expected and found descriptions below.
                final TableInfo _existingStepData = TableInfo.read(db, "StepData");
                if (!_infoStepData.equals(_existingStepData)) {
                    return new RoomOpenHelper.ValidationResult(false, "StepData(com.caldatra.data.entity.StepData).\n"
                            + " Expected:\n" + _infoStepData + "\n"
                            + " Found:\n" + _existingStepData);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "36eab9c875c89c0ddf45f0ecf122f919", "8c1b4a3e39a4a1f6ab7e0f6bd86a7b5d");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only StepData is tracked; no shadow tables or views need mapping.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StepData");
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread, since the delete, checkpoint and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs in a transaction so that it clears every row or none.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `StepData`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the delete succeeded. The WAL checkpoint moves the change into
            // the main file, and VACUUM runs only outside a transaction because SQLite does not
            // allow it inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(StepDataDao.class, StepDataDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty: this database declares no auto-migrations and no specs for them.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public StepDataDao stepDao() {
        // Double-checked: the unlocked read skips the monitor once the DAO exists. The second
        // check inside the lock stops two threads that both saw null from each building a DAO.
        if (_stepDataDao != null) {
            return _stepDataDao;
        } else {
            synchronized (this) {
                if (_stepDataDao == null) {
                    _stepDataDao = new StepDataDao_Impl(this);
                }
                return _stepDataDao;
            }
        }
    }
}
