/*
 * Schedules, launches and cancels StepWorker runs. On Android 12 and later the periodic job is
 * cancelled and null returned. Earlier versions get a 15-minute periodic job whose first run is
 * delayed to the next given hour and minute. One-off runs and tag-based cancellation cover both
 * cases.
 */
package com.caldatra.wewardpedometer

import android.content.Context
import android.os.Build

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

import timber.log.Timber

object WorkerUtils {

    /**
     * The same unique name is used to enqueue and to cancel, so both calls act on one periodic
     * job.
     */
    private const val PERIODIC_WORKER_STEP_NAME = "CALDATRA_PEDOMETER_FETCHS_STEP"

    fun initPeriodicStepCountWorker(context: Context, hour: Int, minute: Int): UUID? {
        val workManager = WorkManager.getInstance(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            workManager.cancelUniqueWork(PERIODIC_WORKER_STEP_NAME)
            return null
        } else {
            Timber.d("initPeriodicStepCountWorker")
            val instance = Calendar.getInstance()

            val initDate = instance.timeInMillis

            // A target that is past or less than about a minute away moves to tomorrow: at 10:29
            // with 10:30, 29 + 1 >= 30, so it shifts a day; at 9:50 with 10:00 it stays today,
            // giving about a 10-minute delay.
            if (instance.get(Calendar.HOUR_OF_DAY) > hour || (instance.get(Calendar.HOUR_OF_DAY) == hour && instance.get(
                    Calendar.MINUTE
                ) + 1 >= minute)
            ) {
                instance.add(Calendar.DAY_OF_MONTH, 1)
            }

            instance.set(Calendar.HOUR_OF_DAY, hour)
            instance.set(Calendar.MINUTE, minute)
            instance.set(Calendar.SECOND, 0)
            instance.set(Calendar.MILLISECOND, 0)

            // Both times come from one Calendar read, so the delay is never negative.
            val initialDelay = instance.timeInMillis - initDate

            val request: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                StepWorker::class.java, 15, TimeUnit.MINUTES
            ).setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .build()

            // UPDATE replaces the settings of an existing job with this name instead of adding a
            // second one.
            workManager.enqueueUniquePeriodicWork(
                PERIODIC_WORKER_STEP_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
            return request.id
        }
    }

    fun launchStepCountWorker(context: Context) {
        Timber.d("launchStepCountWorker")
        val workManager = WorkManager.getInstance(context)
        // There is no unique name here, so each call enqueues a separate run.
        val request = OneTimeWorkRequestBuilder<StepWorker>().build()
        workManager.enqueue(request)
    }

    fun clearStepCountWorker(context: Context) {
        Timber.d("clearStepCountWorker")
        val workManager = WorkManager.getInstance(context)
        // WorkManager tags every request with its worker's class name, so only step work is cancelled.
        workManager.cancelAllWorkByTag(StepWorker::class.java.name)
    }

}
