/*
 * Runs a foreground service that listens to the step-count sensor, stores each reading through the
 * database upsert, and then broadcasts and displays the resulting count. onCreate registers the
 * listener and creates the notification channel, and onStartCommand promotes the service using a
 * notification that has only a title. Each sensor event launches a coroutine that upserts the
 * reading, sends a StepEvent and refreshes that same notification. The companion flags are shared
 * by all instances: stopService clears restartServiceOnDestroy so that onDestroy skips the restart
 * broadcast, and onDestroy then sets it back to true.
 */
package com.caldatra.wewardpedometer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.SensorEventListener
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.caldatra.MainActivity
import com.caldatra.PedometerSource
import com.caldatra.R
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.StepUtils
import com.caldatra.common.StepUtils.toStepData
import com.caldatra.data.AppDatabase
import com.caldatra.data.StepEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import timber.log.Timber

class StepService : Service() {

    private var sensorEventListener: SensorEventListener? = null
    private  var notificationStepTitle : String = ""
    /**
     * Main-dispatcher scope owned by this instance; onDestroy cancels it, which ends any pending
     * sensor-event coroutines.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    lateinit var appDatabase : AppDatabase

    init {
        Timber.d("constructor called")
        // Reset here and set true only in onCreate, so the flag reflects whether a created
        // instance is currently alive.
        isServiceRunning = false
    }

    companion object {
        private const val CHANNEL_ID = "NOTIFICATION_CHANNEL"
        private const val NOTIFICATION_ID = 1987
        var isServiceRunning = false
        /**
         * While true, any destroy that was not requested through stopService sends a broadcast to
         * StepServiceReceiver.
         */
        private var restartServiceOnDestroy = true

        fun startService(context: Context) {
            // Skips the start when an instance is already flagged as running or the
            // permanent-notification preference is off; because this is a foreground start,
            // onStartCommand must call startForeground.
            if (!isServiceRunning && PreferencesUtils.isPermanentNotification(context)) {
                Timber.d("start service")
                ContextCompat.startForegroundService(context, Intent(context, StepService::class.java))
            }
        }

        fun stopService(context: Context) {
            if (isServiceRunning) {
                Timber.d("stop service")
                val intent = Intent(context, StepService::class.java)
                // Explicit stop: do not let onDestroy trigger a restart
                restartServiceOnDestroy = false
                context.stopService(intent)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        appDatabase = AppDatabase.getInstance(applicationContext)
        createNotificationChannel()
        isServiceRunning = true

        StepUtils.addStepCountEventSensorListener(applicationContext, { sensorEvent ->
            scope.launch {
                val stepData = sensorEvent.toStepData()
                // A null result from the upsert skips both the event and the notification update;
                // a non-null result is used as the count formatted into the notification text.
                appDatabase.upsertStepData(stepData)?.let {
                    StepUtils.sendStepEvent(StepEvent(it, PedometerSource.CaldaTraAndroidPedometer))
                    NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, createNotification(notificationStepTitle, getString(
                        R.string.notification_step_count_text, it)))
                }
            }
        }).also {
            sensorEventListener = it
        }

        notificationStepTitle = applicationContext.getString(R.string.notification_step_count_title)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand called")
        // Reuses NOTIFICATION_ID so that later notify calls from the sensor coroutine replace this
        // notification instead of adding a second one.
        startForeground(NOTIFICATION_ID, createNotification(notificationStepTitle))
        // START_STICKY asks the system to recreate the service after it kills the process.
        return START_STICKY
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        isServiceRunning = false
        // The listener is removed before the scope is cancelled, so no new coroutines can be
        // launched into a cancelled scope.
        StepUtils.removeStepCountSensorListener(sensorEventListener)
        scope.cancel()
        stopForeground(true)
        if (restartServiceOnDestroy) {
            val broadcastIntent = Intent(this, StepServiceReceiver::class.java)
            sendBroadcast(broadcastIntent)
        }

        // Restores the default so that the next instance will restart itself unless it is stopped
        // through stopService.
        restartServiceOnDestroy = true
        super.onDestroy()
    }

    private fun createNotification(title: String, text: String? = null): Notification {
        val intent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSilent(true)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentIntent(pendingIntent)
            .setNumber(0)
        text?.let { notificationBuilder.setContentText(it) }

        return notificationBuilder.build()
    }



    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 onward; on older versions the CHANNEL_ID
        // passed to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_name)
            val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT).apply {
                setShowBadge(false)
            }

            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
