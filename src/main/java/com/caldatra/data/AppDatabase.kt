package com.caldatra.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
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
        return StepRepositoryImpl(stepDao()).saveStepData(stepData).stepAmount
    }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // The volatile read skips the lock once built; the second check inside the lock stops
            // two threads each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // Migrations must chain every version up to 3, or Room throws when opening an older
            // file.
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
