/*
 * Refreshes the steps widget when WorkManager runs it, by sending ACTION_APPWIDGET_UPDATE
 * explicitly to StepsWidget.
 */
package com.caldatra

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters

class StepUpdateWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Success means only that the broadcast was sent; an exception returns failure rather than
     * retry.
     */
    override fun doWork(): Result {
        return try {
            val intent = Intent(applicationContext, StepsWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            }
            applicationContext.sendBroadcast(intent)
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
