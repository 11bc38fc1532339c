/*
 * Keeps daily step totals in a StepDataDao, reading and writing the row that
 * getStepDataForBeginningOfDay finds for a given moment. saveStepData turns cumulative sensor
 * counts into a running daily total by adding the rise since the stored reading. initTodayStep
 * replaces today's totals outright. Both insert a new row when none is found, with
 * firstAndroidStepAmount set to the current sensor count. The remaining methods pass straight
 * through to the DAO.
 */
package com.caldatra.data.repository

import com.caldatra.data.dao.StepDataDao
import com.caldatra.data.entity.StepData
import com.caldatra.googlefit.manager.StepsHistoryResult
import timber.log.Timber

class StepRepositoryImpl(private val stepDataDao: StepDataDao) : StepRepository {

    override suspend fun deleteOldStepData(olderThanNDays: Int): Int {
        return stepDataDao.deleteOldStepData(olderThanNDays)
    }

    override suspend fun getStepDataForToday(): StepData? {
        return stepDataDao.getStepDataForBeginningOfDay()
    }

    override suspend fun getTodaySteps(): Int {
        val stepData = getStepDataForToday()
        // Returns 0 when no row exists for today, so callers never get null.
        return stepData?.stepAmount ?: 0
    }

    override suspend fun getStepsHistory(startTime: Long, endTime: Long): List<StepsHistoryResult> {
        val stepDatas = stepDataDao.getStepDataForDate(startTime, endTime)
        return stepDatas.map {
            // Each row becomes one history entry whose start and end are both the row's own
            // timestamp.
            StepsHistoryResult(it.timestampMillis, it.timestampMillis, it.stepAmount)
        }
    }

    override suspend fun saveStepData(sensorStepData: StepData): StepData {
        // A sensor count lower than the stored one means the device rebooted and the counter restarted.
        val stepDataInDb = stepDataDao.getStepDataForBeginningOfDay(sensorStepData.timestampMillis)
        if (stepDataInDb != null) {
            // If stored androidStepAmount is 5000 and stepAmount is 1200, a reading of 5150 adds
            // 150, giving 1350. A reading of 300 takes this branch, adds 0, keeps 1200 and stores
            // 300 as the new baseline.
            val lastSensorStepCount =
                if (stepDataInDb.androidStepAmount > sensorStepData.androidStepAmount) {
                    Timber.d("Reboot device case")
                    sensorStepData.androidStepAmount
                } else {
                    stepDataInDb.androidStepAmount
                }

            //Steps added since the last sensor reading
            val addedStepsAmount =
                sensorStepData.androidStepAmount - lastSensorStepCount

            val newStepData = stepDataInDb.copy(
                stepAmount = stepDataInDb.stepAmount + addedStepsAmount,
                androidStepAmount = sensorStepData.androidStepAmount
            )
            stepDataDao.update(newStepData)
            return newStepData

        } else {
            val stepData = sensorStepData.copy(firstAndroidStepAmount = sensorStepData.androidStepAmount)
            val id = stepDataDao.insertOne(stepData)
            // The id returned by the insert is written onto the copy so callers can later update
            // that row.
            stepData.id = id

            return stepData
        }
    }

    override suspend fun initTodayStep(initStepData: StepData) {
        val todayData = getStepDataForToday()
        if (todayData != null) {
            // Today's totals are replaced, not accumulated. The id and firstAndroidStepAmount
            // are kept.
            val newStepData = todayData.copy(
                stepAmount = initStepData.stepAmount,
                androidStepAmount = initStepData.androidStepAmount
            )
            stepDataDao.update(newStepData)
        } else {
            //If no todayData, insert it
            val updateData = initStepData.copy(firstAndroidStepAmount = initStepData.androidStepAmount)
            stepDataDao.insertOne(updateData)
        }
    }

    override suspend fun getAll(): List<StepData> {
        return stepDataDao.getAll()
    }

    override suspend fun update(stepData: StepData) {
        stepDataDao.update(stepData)
    }

    override suspend fun checkTimestamp(): Boolean {
        var result: Boolean = true
        val alls = stepDataDao.getAll()
        for (item in alls) {
            // A row passes when its local timestamp is 0, its remote timestamp is -1, or the two
            // match. Any other row makes the result false, and an empty table gives true.
            if ((item.timestampMillis == 0L) or (item.remoteTimestampMillis == -1L) or
                (item.timestampMillis == item.remoteTimestampMillis)) {
                // OK
            } else {
                result = false
                break;
            }
        }
        return result
    }

    override suspend fun clearAll() {
        stepDataDao.deleteAll()
    }
}
