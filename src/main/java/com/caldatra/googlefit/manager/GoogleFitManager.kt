package com.caldatra.googlefit.manager

import com.google.android.gms.fitness.FitnessOptions
import com.caldatra.data.StepEvent

/**
 * getStepsHistory and getDistanceHistory take the same startTime/endTime pair. Their results reach
 * JavaScript through the matching toWritableArray extensions.
 */
interface GoogleFitManager {
    /*
    * return the fitness options that should be used with API calls
    * */
    val fitnessOptions: FitnessOptions

    /*
    * return true if all permissions are granted
    * */
    fun hasAllPermissions(): Boolean

    /*
    * disable fit api
    * */
    suspend fun disableFit()

    /*
    * sign out
    * */
    suspend fun signOut()

    /*
    * revoke access to fit api
    * */
    suspend fun revokeAccess()

    /*
    * start recording step data
    * */
    suspend fun startRecordingSteps()

    /**
     * Each result's startDate/endDate bounds one bucket within the requested range.
     */
    suspend fun getStepsHistory(startTime: Long, endTime: Long): List<StepsHistoryResult>

    suspend fun getTodaySteps(): StepEvent

    suspend fun getDistanceHistory(startTime: Long, endTime: Long): List<DistanceHistoryResult>
}
