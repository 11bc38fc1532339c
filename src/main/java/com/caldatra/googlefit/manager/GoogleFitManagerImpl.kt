/*
 * Reads step counts and walking distance from the Google Fit history API for the account that
 * GoogleSignIn.getAccountForExtension returns for fitnessOptions, and also manages recording
 * subscriptions, sign-out and access revocation. Each read, and startRecordingSteps, first calls
 * checkAccountValidity, which signs out and throws when the account lacks the read permissions. A
 * read then builds a DataReadRequest, awaits it under a withTimeout limit and walks every DataSet
 * and DataPoint. Step reads pass each point through isInvalidSource, which drops points from
 * sources in cheatersList, records each source name and sets the shared didUseCheatingApp flag
 * that getTodaySteps reports.
 */
package com.caldatra.googlefit.manager

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.caldatra.PedometerSource
import com.caldatra.data.StepEvent
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.tasks.await
import timber.log.Timber

private const val ONE_SECOND_IN_MILLISECONDS: Long = 1000L
/**
 * Limits in milliseconds for withTimeout; when one expires the awaited call is cancelled and a
 * TimeoutCancellationException reaches the caller.
 */
private const val STEP_TIMEOUT: Long = 6 * ONE_SECOND_IN_MILLISECONDS
private const val RECORDING_TIMEOUT: Long = 14 * ONE_SECOND_IN_MILLISECONDS
private const val RECORDING_SUB_1_TIMEOUT: Long = 4 * ONE_SECOND_IN_MILLISECONDS
/**
 * 4001 ms, one millisecond more than the limit for the first subscription.
 */
private const val RECORDING_SUB_2_TIMEOUT: Long = 4 * ONE_SECOND_IN_MILLISECONDS + 1
private const val DISTANCE_TIMEOUT: Long = 15 * ONE_SECOND_IN_MILLISECONDS
private const val HISTORY_TIMEOUT: Long = 16 * ONE_SECOND_IN_MILLISECONDS

class GoogleFitManagerImpl(private val context: Context) : GoogleFitManager {
    /**
     * Read access to cumulative and delta step counts and to distance deltas; the same options
     * drive account lookup, the permission checks and both sign-in clients, so a type added here
     * changes what every one of them expects.
     */
    override val fitnessOptions = FitnessOptions.builder()
        .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE, FitnessOptions.ACCESS_READ)
        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
        .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
        .build()

    /**
     * Suspends only because it may sign out; when permissions are present it returns without side
     * effects.
     */
    private suspend fun checkAccountValidity(account: GoogleSignInAccount) {
        val hasPermissions = GoogleSignIn.hasPermissions(
            account,
            fitnessOptions
        )
        Timber.d("checkAccountValidity hasPermissions: $hasPermissions")
        if (!hasPermissions) {
            // A failed revoke is only logged so that signOut still runs; a failure in signOut
            // propagates instead of the expiry exception.
            try {
                revokeAccess()
            } catch (e: Exception) {
                Timber.e("Error revoking access: ${e.message}")
            }
            signOut()
            throw Exception("User account is expired or not signed in")
        }
    }

    /*
     * Used to read steps taken today.
     * */
    override suspend fun getTodaySteps(): StepEvent {
        val account = getGoogleAccount(context)
        checkAccountValidity(account)
        // Midnight today in the device's zone, in epoch seconds, matching the SECONDS unit of the
        // request.
        val start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        var end = LocalDateTime.now()
            .atZone(ZoneId.systemDefault())
            .toEpochSecond()

        // When the current second equals the start, as at midnight, end becomes start + 1: start
        // 1000, end 1000 gives end 1001, so the range covers at least one second.
        if(end <= start){
            end += (start - end) + 1
        }

        val dataReadRequest = DataReadRequest.Builder()
            .read(DataType.TYPE_STEP_COUNT_DELTA)
            .setTimeRange(start, end, TimeUnit.SECONDS)
            .build()

        try {
            // Cleared before the read because sumSteps sets it through isInvalidSource for any
            // rejected point.
            didUseCheatingApp = false
            val response = withTimeout(STEP_TIMEOUT) {
                Fitness.getHistoryClient(context, account).readData(dataReadRequest).await()
            }

            var totalSteps = 0
            val dataSources = hashSetOf<String>()
            // Totals add up across every data set; dataSources gathers the names of all sources
            // seen, rejected ones included.
            for (dataSet in response.dataSets) {
                totalSteps += sumSteps(dataSet, dataSources)
            }
            return StepEvent(totalSteps, PedometerSource.GoogleFit, dataSources, didUseCheatingApp)
        } catch (e: Exception) {
            // Only a sign-in-required ApiException leads to sign-out; every other failure,
            // timeouts included, is rethrown unchanged.
            if (e is ApiException && e.statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
                signOut()
                throw Exception("User not signed in")
            }
            throw e
        }
    }

    /*
     * Used to get steps history in DateRange.
     * */
    override suspend fun getStepsHistory(startTime: Long, endTime: Long): List<StepsHistoryResult> {
        val account = getGoogleAccount(context)
        checkAccountValidity(account)

        val dataReadRequest = DataReadRequest.Builder()
            .read(DataType.TYPE_STEP_COUNT_DELTA)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        // The caller's range is read as milliseconds, unlike the seconds used by getTodaySteps.
        val response = withTimeout(HISTORY_TIMEOUT) {
            Fitness.getHistoryClient(context, account).readData(dataReadRequest).await()
        }

        val stepsList = mutableListOf<StepsHistoryResult>()
        // Yields one result per accepted data point, not a total; the per-set dataSources is
        // discarded, and rejected points still set didUseCheatingApp, which this method never
        // clears.
        for (dataSet in response.dataSets) {
            val dataSources = hashSetOf<String>()
            for (dataPoint in dataSet.dataPoints) {
                if(isInvalidSource(dataPoint, dataSources)){
                    continue
                }

                // A point with no FIELD_STEPS field is still added, with value 0.
                var stepsTaken = 0
                dataPoint.dataType.fields.forEach { field ->
                    if (field == Field.FIELD_STEPS) {
                        stepsTaken = dataPoint.getValue(field).asInt()
                    }
                }
                stepsList.add(
                    StepsHistoryResult(
                        startDate = dataPoint.getStartTime(TimeUnit.MILLISECONDS),
                        endDate = dataPoint.getEndTime(TimeUnit.MILLISECONDS),
                        value = stepsTaken
                    )
                )
            }
        }
        return stepsList
    }

    /*
    * Used to get distance history in DateRange.
    * */
    override suspend fun getDistanceHistory(
        startTime: Long,
        endTime: Long
    ): List<DistanceHistoryResult> {
        val account = getGoogleAccount(context)
        checkAccountValidity(account)

        val dataReadRequest = DataReadRequest.Builder()
            .read(DataType.TYPE_DISTANCE_DELTA)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        // Distance limit is 15 s, longer than the 6 s allowed for today's steps.
        val response = withTimeout(DISTANCE_TIMEOUT) {
            Fitness.getHistoryClient(context, account).readData(dataReadRequest).await()
        }

        val distanceList = mutableListOf<DistanceHistoryResult>()
        for (dataSet in response.dataSets) {
            // Unlike the step reads, distance points are not checked against cheatersList.
            for (dataPoint in dataSet.dataPoints) {
                // Stays 0F when the point has no FIELD_DISTANCE field; the float is whatever the
                // point stores under that field.
                var distance = 0F
                dataPoint.dataType.fields.forEach { field ->
                    if (field == Field.FIELD_DISTANCE) {
                        distance = dataPoint.getValue(field).asFloat()
                    }
                }
                distanceList.add(
                    DistanceHistoryResult(
                        startDate = dataPoint.getStartTime(TimeUnit.MILLISECONDS),
                        endDate = dataPoint.getEndTime(TimeUnit.MILLISECONDS),
                        distance = distance
                    )
                )
            }
        }
        return distanceList
    }

    /*
    * Used to start collecting steps events in background.
    * */
    @SuppressLint("CheckResult", "RestrictedApi")
    override suspend fun startRecordingSteps() {
        val account = getGoogleAccount(context)
        checkAccountValidity(account)

        val recordingClient = Fitness.getRecordingClient(context, account)
        // Recording counts as active only when both step types are subscribed; subscriptions with
        // no data type are dropped and other types are ignored.
        val isRecording = withTimeout(RECORDING_TIMEOUT) {
            recordingClient
                .listSubscriptions()
                .await()
                .map { it.dataType }
                .filterNotNull()
                .containsAll(
                    listOf(
                        DataType.TYPE_STEP_COUNT_CUMULATIVE,
                        DataType.TYPE_STEP_COUNT_DELTA
                    )
                )
        }
        Timber.d("startRecordingSteps isRecording:$isRecording")
        // Existing subscriptions are left as they are, so repeated calls do no further work.
        if (isRecording) {
            Timber.d("startRecordingSteps finished")
            return
        }

        // Subscriptions run one after the other; if the cumulative one fails or times out, the
        // delta one is never attempted.
        withTimeout(RECORDING_SUB_1_TIMEOUT) {
            Timber.d("recordingClient TYPE_STEP_COUNT_CUMULATIVE")
            recordingClient
                .subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .await()
        }

        withTimeout(RECORDING_SUB_2_TIMEOUT) {
            Timber.d("recordingClient TYPE_STEP_COUNT_DELTA")
            recordingClient
                .subscribe(DataType.TYPE_STEP_COUNT_DELTA)
                .await()
        }

        Timber.d("startRecordingSteps finished")
    }

    /**
     * Does not call checkAccountValidity, so a missing permission only yields false, with no
     * sign-out.
     */
    override fun hasAllPermissions(): Boolean {
        val hasPermissions = GoogleSignIn.hasPermissions(
            GoogleSignIn.getAccountForExtension(context, fitnessOptions),
            fitnessOptions
        )
        Timber.d("hasAllPermissions $hasPermissions")
        return hasPermissions
    }

    private fun getGoogleAccount(context: Context): GoogleSignInAccount {
        return GoogleSignIn.getAccountForExtension(context, fitnessOptions)
    }

    /**
     * Adds the FIELD_STEPS value of each accepted point: a valid point of 120 and a point of 50
     * from a listed stream give 120, with both stream names added to dataSources and the flag set.
     */
    private fun sumSteps(dataSet: DataSet, dataSources: MutableSet<String>): Int {
        var stepsCount = 0
        for (dataPoint in dataSet.dataPoints) {
            if(isInvalidSource(dataPoint, dataSources)){
                continue
            }

            dataPoint.dataType.fields.forEach { field ->
                if (field == Field.FIELD_STEPS) {
                    stepsCount += dataPoint.getValue(field).asInt()
                }
            }
        }
        return stepsCount
    }

    override suspend fun signOut() {
        // Built with the fitnessOptions extension so the client matches the account that the reads
        // use.
        val googleSignInOptions = GoogleSignInOptions.Builder()
            .addExtension(fitnessOptions)
            .build()
        val signInClient: GoogleSignInClient =
            GoogleSignIn.getClient(context, googleSignInOptions)
        signInClient.signOut().await()
    }

    override suspend fun revokeAccess() {
        val googleSignInOptions = GoogleSignInOptions.Builder()
            .addExtension(fitnessOptions)
            .build()
        val signInClient: GoogleSignInClient =
            GoogleSignIn.getClient(context, googleSignInOptions)
        signInClient.revokeAccess().await()
    }

    /**
     * Skips checkAccountValidity and acts on whatever account getAccountForExtension returns.
     */
    override suspend fun disableFit() {
        val account = getGoogleAccount(context)
        val configClient = Fitness.getConfigClient(context, account)
        configClient.disableFit().await()
    }

    companion object {
        // Stream names and package names of sources whose steps are not counted
        private val cheatersList = arrayOf(
            "user_input",
            "com.zjw.ffit",
            "com.mapmywalk.android2",
            "com.mls.step",
            "com.simpleapps.fitas",
            "com.binarygraft.pokewalk",
            "com.mls.poketwalk",
            "com.hypearth.flibble.app",
            "com.fitness.debugger",
            "pl.bubson.stepme",
            "com.nauman.fakesync",
            "com.nauman.fakesyncpro",
            "Fit As - step count",
            "Step Me - step count",
            "io.github.felixzheng98.sitsync",
            "Sit Sync - step count",
            "FiTest - step count",
            "com.seolfit.datatester",
            "FitToFit - step count",
            "fitapp.fittofit",
        )

        /**
         * Shared by every instance: cleared when getTodaySteps starts its read and set when
         * isInvalidSource rejects a point, so it tells whether any point of the read was rejected.
         */
        private var didUseCheatingApp = false

        /*
        * Records the point's stream and package names in dataSources and reports
        * whether the point comes from a source in cheatersList.
        * */
        fun isInvalidSource(
            dataPoint: DataPoint,
            dataSources: MutableSet<String>
        ): Boolean {
            // The originating source is checked, not the source that delivered the point.
            val originalDataSource = dataPoint.originalDataSource
            val streamName = originalDataSource.streamName
            val packageName = originalDataSource.appPackageName
            // The stream name is recorded even when the point is then rejected.
            dataSources.add(streamName)
            // The stream name is checked first, so a listed stream returns before the package name
            // is recorded.
            if(cheatersList.contains(streamName)){
                didUseCheatingApp = true
                return true
            }
            // A null package name is neither recorded nor checked, so only the stream name can
            // reject such a point.
            if (packageName != null) {
                dataSources.add(packageName)
                if(cheatersList.contains(packageName)){
                    didUseCheatingApp = true
                    return true
                }
            }
            return false
        }
    }
}
