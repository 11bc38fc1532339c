/*
 * Declares Room queries over StepData, whose timestamp_ms holds milliseconds. deleteOldStepData
 * multiplies SQLite's strftime seconds by 1000 to match that unit, so passing 7 removes rows older
 * than seven days before now and returns the number of rows removed.
 */
package com.caldatra.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.caldatra.common.StepUtils
import com.caldatra.data.entity.StepData

@Dao
interface StepDataDao {
    @Query("DELETE FROM StepData")
    fun clearAll()

    @Query("SELECT * FROM StepData ORDER BY timestamp_ms DESC")
    suspend fun getAll(): List<StepData>

    @Query("DELETE FROM StepData")
    suspend fun deleteAll()

    // removes entries older than the given number of days
    @Query("DELETE FROM StepData WHERE timestamp_ms < (strftime('%s', 'now', '-' || :older_than_n_days || ' days') * 1000)")
    suspend fun deleteOldStepData(older_than_n_days: Int): Int

    // between the provided startTime and endTime
    @Query(
        "SELECT * " +
            "FROM StepData " +
            "WHERE timestamp_ms >= :startTime AND timestamp_ms <= :endTime " +
            "ORDER BY timestamp_ms DESC"
    )
    suspend fun getStepDataForDate(
        startTime: Long,
        endTime: Long
    ): List<StepData>

    /**
     * Because of the unique index on timestamp_ms, inserting a second row for the same day start
     * throws instead of replacing; the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertOne(sd: StepData): Long

    /**
     * With no wildcards, LIKE compares the timestamp's text to the argument, so only a row for
     * exactly that day start matches, and null comes back when there is none.
     */
    @Query("SELECT * FROM StepData WHERE timestamp_ms LIKE :timestamp ORDER BY timestamp_ms DESC LIMIT 1")
    suspend fun getStepDataForBeginningOfDay(timestamp: Long = StepUtils.getBeginningOfDayTimestampInMilliseconds()): StepData?
    
    @Update
    suspend fun update(refStepData: StepData)
}
