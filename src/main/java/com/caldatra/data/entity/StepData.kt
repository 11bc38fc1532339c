package com.caldatra.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.caldatra.common.StepUtils

/**
 * One row per day start; this must match the unique index created in MIGRATION_1_2.
 */
@Entity(
    indices = [
        Index(value = ["timestamp_ms"], unique = true)
    ]
)
data class StepData(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    // beginning of the day the entry belongs to
    @ColumnInfo(name = "timestamp_ms") var timestampMillis: Long = 0,
    // steps since timestamp (last step amount determines current daily step amount)
    @ColumnInfo(name = "step_amount") var stepAmount: Int = 0,
    // maximum step amount reported by android
    @ColumnInfo(name = "android_step_amount") var androidStepAmount: Int = 0,
    // first step amount reported by android at the first request
    @ColumnInfo(name = "first_android_step_amount") var firstAndroidStepAmount: Int = -1,
    // timestamp of step amount saved to remote
    @ColumnInfo(name = "remote_timestamp_ms") var remoteTimestampMillis: Long = -1

) {
    companion object {
        /**
         * Starts today's row with zero steps; the -1 fields mean no first android amount and no
         * remote save yet.
         */
        fun newStepData(): StepData {
            return StepData(timestampMillis = StepUtils.getBeginningOfDayTimestampInMilliseconds())
        }
    }
}
