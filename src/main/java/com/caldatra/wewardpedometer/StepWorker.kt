/*
 * Runs as a WorkManager coroutine job that, only when the saved pedometer source is the built-in
 * Android pedometer, promotes itself to a silent health-type foreground service, reads one step
 * sensor event, converts it to step data and saves it through the step repository. doWork makes up
 * to three attempts, each limited to 500 ms with a 1 s pause after a failure. It returns success
 * on every path, so a failed read is not retried by WorkManager.
 */
package com.caldatra.wewardpedometer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.caldatra.PedometerSource
import com.caldatra.R
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.ServiceLocator
import com.caldatra.common.StepUtils
import com.caldatra.common.StepUtils.toStepData

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

import timber.log.Timber

class StepWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {

    companion object {
        private const val NOTIFICATION_ID = 1987
        private const val CHANNEL_ID = "NOTIFICATION_CHANNEL"
    }

    override suspend fun doWork(): Result {
        Timber.d("doWork")

        // Any other source skips all sensor work but still reports success.
        if (PreferencesUtils.getPedometerSource(applicationContext) != PedometerSource.CaldaTraAndroidPedometer) {
            return Result.success()
        }
        repeat(3) {
            try {
                // Promotion sits inside the try, so a failed setForeground counts as a failed
                // attempt and is retried.
                setForeground(createForegroundInfo())

                val start = System.currentTimeMillis()
                // A timeout throws TimeoutCancellationException, an Exception, so the catch below
                // logs it and starts the next attempt.
                withTimeout(500) {
                    updateDatabaseWithSensor(applicationContext)
                }
                val elapsed = System.currentTimeMillis() - start
                Timber.d("updateDatabaseWithSensor in $elapsed ms")
                return Result.success()
            } catch (e: Exception) {
                Timber.w(e)
                // This pause also runs after the third failure, just before falling through to the
                // final success.
                delay(1000)
            }
        }

        return Result.success()
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // The channel must exist before the notification is posted under CHANNEL_ID; creating an
        // existing channel again is harmless.
        createChannel()

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(applicationContext.getString(R.string.notification_step_count_title))
            .setSilent(true)
            .setSmallIcon(R.drawable.ic_notification)
            .build()

        return ForegroundInfo(
            NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
        )
    }

    private fun createChannel() {
        // Create a Notification channel
        val name = applicationContext.getString(R.string.notification_channel_name)
        val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
        val notificationManager: NotificationManager =
            applicationContext.getSystemService(NotificationManager::class.java)
        channel.setShowBadge(false)
        notificationManager.createNotificationChannel(channel)
    }

    suspend fun updateDatabaseWithSensor(context: Context) {
        // With no sensor event nothing is saved, yet doWork still counts the attempt as a success.
        val sensorEvent = StepUtils.getSensorEvent(context) ?: return
        val stepData = sensorEvent.toStepData()
        Timber.d("updateDatabaseWithSensor: $stepData")
        val repository = ServiceLocator.getStepRepository(context)
        repository.saveStepData(stepData)
    }
}
