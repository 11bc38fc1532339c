package com.caldatra.data.repository

import com.caldatra.data.entity.StepData
import com.caldatra.googlefit.manager.StepsHistoryResult

/**
 * Step data repository. Sensor readings go through saveStepData, which adds only the change since
 * the last raw count, while initTodayStep and update write values as given.
 */
interface StepRepository {

    /**
     * Delete old data
     *
     * @return number of rows deleted
     */
    suspend fun deleteOldStepData(olderThanNDays: Int): Int

    /**
     * Get step data for today
     * @return [StepData]
     */
    suspend fun getStepDataForToday(): StepData?

    /**
     * Get today step amount
     * @return int
     */
    suspend fun getTodaySteps(): Int

    /**
     * Get steps history
     * @param startTime [Long]
     * @param endTime [Long]
     * @return [List<StepsHistoryResult>]
     */
    suspend fun getStepsHistory(startTime: Long, endTime: Long): List<StepsHistoryResult>

    /**
     * Save data about steps.
     *
     * @param sensorStepData [StepData]
     * @return [StepData]
     */
    suspend fun saveStepData(sensorStepData: StepData): StepData

    /**
     * Init today's step data, or overwrite it if it already exists
     *
     * @param initStepData [StepData]
     */
    suspend fun initTodayStep(initStepData: StepData)

    /**
     * Just get all
     * @return [List]<[StepData]>
     */
    suspend fun getAll(): List<StepData>

    /**
     * Update
     *
     * @param stepData [StepData]
     */
    suspend fun update(stepData: StepData)

    /**
     * 서버 응답과 로컬 DB의 타임스탬프 비교
     *
     * @return [Boolean] 성공/실패 여부
     */
    suspend fun checkTimestamp(): Boolean

    /**
     * Removes every stored step row, so getTodaySteps returns 0 until a row is saved again.
     */
    suspend fun clearAll()
}
