/*
 * Defines the Room database of StepData rows and hands out one lazily built instance per process.
 * Callers get it through getInstance, then use stepDao directly or call upsertStepData, which
 * passes the DAO to a repository for saving. Two migrations bring older files up to version 3, so
 * any version bump needs a matching migration added in buildDatabase.
 */
package com.caldatra.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.caldatra.data.dao.StepDataDao
import com.caldatra.data.entity.StepData
import com.caldatra.data.repository.StepRepositoryImpl

@Database(entities = [StepData::class], version = 3)
abstract class AppDatabase : RoomDatabase() {
    abstract fun stepDao(): StepDataDao

    /**
     * Saves a sensor reading as StepRepository.saveStepData does and gives the day's step count.
     */
    suspend fun upsertStepData(stepData: StepData): Int? {
        // A new repository wraps the DAO on every call, and only the stepAmount of what it returns
        // is passed back.
        return StepRepositoryImpl(stepDao()).saveStepData(stepData).stepAmount
    }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the volatile read skips the lock once the database is built,
            // and the second null check inside synchronized stops two threads from each building
            // one.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // Multi-instance invalidation lets other processes that open the same
            // caldatra-pedometer file see table changes.
            return Room.databaseBuilder<AppDatabase>(
                context,
                AppDatabase::class.java,
                "caldatra-pedometer"
            )
            .addMigrations(
                MIGRATION_1_2,
                MIGRATION_2_3
            )
            .enableMultiInstanceInvalidation()
                .build()
        }
    }
}

val MIGRATION_1_2 = object : Migration(1, 2) {
    // Upgrading from version 1 discards every stored row, because the table is dropped and
    // recreated empty.
    override fun migrate(database: SupportSQLiteDatabase) {
        // drop the old table and create it again from scratch
        database.execSQL("DROP TABLE IF EXISTS `StepData`")

        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `StepData` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`timestamp_ms` INTEGER NOT NULL, " +
                    "`step_amount` INTEGER NOT NULL, " +
                    "`android_step_amount` INTEGER NOT NULL" +
                    ")"
        )

        // also create an index with the unique constraint
        database.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_StepData_timestamp_ms` ON `StepData` (`timestamp_ms`)"
        )
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    // The -1 defaults match StepData's defaults for firstAndroidStepAmount and
    // remoteTimestampMillis, so rows from before the upgrade read as never having those values
    // set.
    override fun migrate(database: SupportSQLiteDatabase) {
        // each column addition needs to be called separately
        database.execSQL("ALTER TABLE `StepData` ADD COLUMN `first_android_step_amount` INTEGER NOT NULL DEFAULT -1")
        database.execSQL("ALTER TABLE `StepData` ADD COLUMN `remote_timestamp_ms` INTEGER NOT NULL DEFAULT -1")
    }
}
