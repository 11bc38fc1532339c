@file:JvmName("AppDatabaseKt")

package com.caldatra.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Drops the table, so all version 1 step rows are lost on this upgrade.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // drop the old table and create it again from scratch
        database.execSQL("DROP TABLE IF EXISTS `StepData`")

        // Columns must match the StepData entity exactly, or Room's schema check fails after
        // migrating.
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
    override fun migrate(database: SupportSQLiteDatabase) {
        // each column addition needs to be called separately
        database.execSQL("ALTER TABLE `StepData` ADD COLUMN `first_android_step_amount` INTEGER NOT NULL DEFAULT -1")
        // The -1 defaults match the entity defaults, so existing rows read as having no first
        // android amount and no remote save.
        database.execSQL("ALTER TABLE `StepData` ADD COLUMN `remote_timestamp_ms` INTEGER NOT NULL DEFAULT -1")
    }
}
