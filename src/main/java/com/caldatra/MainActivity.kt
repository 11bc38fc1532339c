/*
 * Hosts the React Native root component; each creation resets the pedometer listener flag, prunes
 * step data older than a year in a lifecycle-bound coroutine, registers for Health Connect
 * permissions and, only if the widget flag is set, schedules a periodic widget refresh.
 * Widget-click intents are logged to Amplitude.
 */
package com.caldatra

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.amplitude.api.Amplitude
import com.facebook.react.ReactActivity
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.caldatra.common.PedometerReactContextBaseJavaModule
import com.caldatra.common.ServiceLocator
import com.zoontek.rnbootsplash.RNBootSplash
import dev.matinzd.healthconnect.permissions.HealthConnectPermissionDelegate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import timber.log.Timber

open class MainActivity : ReactActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        RNBootSplash.init(this, R.style.BootTheme)
        // Passing null rather than savedInstanceState means no saved state is restored on
        // recreation.
        super.onCreate(null)
        Timber.d("onCreate is call :$this")

        // Reset on each creation so the pedometer module sees its listener as not yet initialized.
        PedometerReactContextBaseJavaModule.eventListenerInitialized = false

        // lifecycleScope cancels this cleanup if the activity is destroyed before it completes.
        lifecycleScope.launch {
            val stepRepository = ServiceLocator.getStepRepository(this@MainActivity)
            val result = stepRepository.deleteOldStepData(
                olderThanNDays = 365
            )
            Timber.d("delete old StepData : $result")
        }

        HealthConnectPermissionDelegate.setPermissionDelegate(this)

        // Khởi động Worker
        startStepUpdateWorker()
    }

    /**
     * Returns early unless is_widget_installed in DATA is true; the unique name with KEEP leaves
     * an existing schedule untouched on later launches, and any exception is only logged.
     */
    private fun startStepUpdateWorker() {
        try {
            val sharedPrefs: SharedPreferences? =
                getSharedPreferences("DATA", Context.MODE_PRIVATE)
            val isWidgetInstalled = sharedPrefs?.getBoolean("is_widget_installed", false)
            if (isWidgetInstalled == null || isWidgetInstalled == false) {
                return
            }
            val workRequest = PeriodicWorkRequestBuilder<StepUpdateWorker>(
                15, TimeUnit.MINUTES // Cập nhật mỗi 15 phút
            ).build()

            WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                "StepUpdateWork",
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        } catch (e: Exception) {
            Log.e("StepUpdateWorker", "Error in startStepUpdateWorker: ${e.message}", e)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only WIDGET_CLICK intents are tracked; absent user_id or device_id extras pass null to
        // Amplitude.
        if (intent.getStringExtra("custom_action") == "WIDGET_CLICK") {
            Amplitude.getInstance().setUserId(intent.getStringExtra("user_id"))
            Amplitude.getInstance().setDeviceId(intent.getStringExtra("device_id"))
            // Handle our event
            Amplitude.getInstance().logEvent("app_widget_clicked");
        }
    }

    /**
     * Each touch goes to DetectTouchUtils first; the normal dispatch result is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("com.facebook.react", me)
        return super.dispatchTouchEvent(me)
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String = "caldatra"

}
